#version 100
precision mediump float;

uniform float u_Brightness;
uniform float u_Saturation;
uniform vec4 u_CloudPosition;
uniform sampler2D u_TextureMap;
uniform sampler2D u_TextureBump;
uniform sampler2D u_TextureCloud;

// Venus: the normal-mapped ground under two cloud layers drifting along s at their own rates
// (u_CloudPosition.x and .y, whole turns, so a wrap is seamless); .z makes the upper layer sway
// north and south.
varying vec2 v_TexCoord;
varying vec3 v_Light;
varying vec3 v_Shade;

void main()
{
    vec3 n = normalize(texture2D(u_TextureBump, v_TexCoord).rgb * 2.0 - 1.0);
    // The geometric term keeps bumps from lighting the night side past the terminator.
    float diff = max(dot(n, normalize(v_Light)), 0.0) * smoothstep(-0.05, 0.15, v_Shade.x);
    diff *= v_Shade.y;
    vec3 ground = texture2D(u_TextureMap, v_TexCoord).rgb * (0.02 + diff);
    vec4 low = texture2D(u_TextureCloud, v_TexCoord + vec2(u_CloudPosition.x, 0.0));
    vec2 drift = vec2(u_CloudPosition.y, 0.02 * sin(u_CloudPosition.z * 6.2831853));
    vec4 high = texture2D(u_TextureCloud, v_TexCoord + drift);
    vec4 cloud = mix(low, high, 0.5);
    // Clouds are lit smoothly by the geometric normal and darken towards the limb.
    float cl = smoothstep(-0.1, 0.4, v_Shade.x) * v_Shade.y * mix(0.7, 1.0, v_Shade.z);
    vec3 col = mix(ground, cloud.rgb * (0.02 + cl), cloud.a);
    float grey = dot(col, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(vec3(grey), col, u_Saturation) * u_Brightness, 1.0);
}
