#version 100
precision mediump float;

uniform float u_Brightness;
uniform float u_Saturation;
uniform vec4 u_CloudPosition;
uniform sampler2D u_TextureMap;
uniform sampler2D u_TextureBump;

// Uranus: four latitude bands sway east and west, each with its own phase from u_CloudPosition.
// A sine of the phase keeps the motion smooth when a phase wraps. Limb darkening as on a gas ball.
varying vec2 v_TexCoord;
varying vec3 v_Light;
varying vec3 v_Shade;

const float LIMB = 0.7;
const float SWAY = 0.006;      // largest shift along s

void main()
{
    // t runs from the north pole (0) to the south pole (1); neighbouring bands blend.
    vec4 w = clamp(1.0 - abs(v_TexCoord.y * 4.0 - vec4(0.5, 1.5, 2.5, 3.5)), 0.0, 1.0);
    float shift = SWAY * dot(w, sin(u_CloudPosition * 6.2831853)) / dot(w, vec4(1.0));
    vec2 uv = v_TexCoord + vec2(shift, 0.0);
    vec3 n = normalize(texture2D(u_TextureBump, uv).rgb * 2.0 - 1.0);
    // The geometric term keeps bumps from lighting the night side past the terminator.
    float diff = max(dot(n, normalize(v_Light)), 0.0) * smoothstep(-0.05, 0.15, v_Shade.x);
    diff *= v_Shade.y;
    vec3 col = texture2D(u_TextureMap, uv).rgb;
    col *= 0.02 + diff * mix(LIMB, 1.0, v_Shade.z);
    float grey = dot(col, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(vec3(grey), col, u_Saturation) * u_Brightness, 1.0);
}
