#version 100
precision mediump float;

uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;

// Satellite body (the small Moon by the Earth, the small Earth seen from the Moon): plain diffuse
// light from the sun.
varying vec2 v_TexCoord;
varying vec3 v_Normal;
varying vec4 v_Sun;

void main()
{
    float diff = smoothstep(-0.05, 0.25, dot(normalize(v_Normal), v_Sun.xyz)) * v_Sun.w;
    vec3 col = texture2D(u_TextureMap, v_TexCoord).rgb * (0.015 + diff);
    float grey = dot(col, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(vec3(grey), col, u_Saturation) * u_Brightness, 1.0);
}
