#version 100
precision mediump float;

uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;
uniform sampler2D u_TextureBump;

// Mercury surface: normal-mapped diffuse light with limb darkening, then brightness and saturation.
varying vec2 v_TexCoord;
varying vec3 v_Light;
varying vec3 v_Shade;

const float LIMB = 0.9;      // light left at the limb

void main()
{
    vec3 n = normalize(texture2D(u_TextureBump, v_TexCoord).rgb * 2.0 - 1.0);
    // The geometric term keeps bumps from lighting the night side past the terminator.
    float diff = max(dot(n, normalize(v_Light)), 0.0) * smoothstep(-0.05, 0.15, v_Shade.x);
    diff *= v_Shade.y;
    vec3 col = texture2D(u_TextureMap, v_TexCoord).rgb;
    col *= 0.02 + diff * mix(LIMB, 1.0, v_Shade.z);
    float grey = dot(col, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(vec3(grey), col, u_Saturation) * u_Brightness, 1.0);
}
