#version 100
precision mediump float;
uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;
varying vec2 v_TexCoord;
void main()
{
    vec3 c = texture2D(u_TextureMap, v_TexCoord).rgb;
    gl_FragColor = vec4(c * u_Brightness * u_Saturation, 1.0);
}
