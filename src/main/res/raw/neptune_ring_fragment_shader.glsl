#version 100
precision mediump float;

uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;

// Neptune ring, alpha-blended with the texture's alpha. The planet (radius 1) casts
// its shadow on the part behind it.
varying vec2 v_TexCoord;
varying vec3 v_Pos;
varying vec4 v_Sun;

void main()
{
    vec4 ring = texture2D(u_TextureMap, v_TexCoord);
    float along = dot(v_Pos, v_Sun.xyz);
    float off = length(v_Pos - along * v_Sun.xyz);
    float lit = max(step(0.0, along), smoothstep(0.96, 1.04, off));
    vec3 col = ring.rgb * (0.03 + lit * v_Sun.w);
    float grey = dot(col, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(vec3(grey), col, u_Saturation) * u_Brightness, ring.a);
}
