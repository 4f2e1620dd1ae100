#version 100
precision mediump float;
uniform float u_Brightness;
uniform float u_Saturation;
uniform float u_MultGreen;
uniform float u_MultBlue;
varying vec2 v_TexCoord;
void main()
{
    vec3 c = vec3(0.4, 0.6 * u_MultGreen, u_MultBlue);
    gl_FragColor = vec4(c * u_Brightness * u_Saturation, 1.0);
}
