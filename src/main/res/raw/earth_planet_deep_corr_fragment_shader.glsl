#version 100
precision mediump float;

uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;
uniform sampler2D u_TextureBump;
uniform sampler2D u_TextureNight;
uniform sampler2D u_TextureCloud;

// Earth surface: normal-mapped day side, glinting water (map alpha), city lights on the dark
// side, the shadows of the cloud layer and a blue haze towards the limb.
// Colour correction for the deep blue mode: darker, richer oceans.
varying vec2 v_TexCoord;
varying vec2 v_CloudCoord;
varying vec3 v_Light;
varying vec3 v_View;
varying vec3 v_Shade;

const float GAMMA = 1.2;
const vec3 TINT = vec3(0.94, 1.0, 1.12);

void main()
{
    vec4 map = texture2D(u_TextureMap, v_TexCoord);
    vec3 n = normalize(texture2D(u_TextureBump, v_TexCoord).rgb * 2.0 - 1.0);
    // The geometric term keeps bumps from lighting the night side past the terminator.
    float diff = max(dot(n, normalize(v_Light)), 0.0) * smoothstep(-0.05, 0.15, v_Shade.x);
    diff *= v_Shade.y;
    diff *= 1.0 - 0.5 * texture2D(u_TextureCloud, v_CloudCoord).a;
    float spec = pow(max(dot(reflect(-normalize(v_Light), n), normalize(v_View)), 0.0), 24.0);
    spec *= map.a;
    vec3 col = map.rgb * (0.02 + diff) + 0.35 * spec * diff;
    col = mix(col, vec3(0.35, 0.55, 0.9) * diff, 0.35 * pow(1.0 - v_Shade.z, 3.0));
    // City lights fade in across the terminator.
    col += texture2D(u_TextureNight, v_TexCoord).rgb * (1.0 - smoothstep(-0.2, 0.05, v_Shade.x));
    col = pow(col, vec3(GAMMA)) * TINT;
    float grey = dot(col, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(vec3(grey), col, u_Saturation) * u_Brightness, 1.0);
}
