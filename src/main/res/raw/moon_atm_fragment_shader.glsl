#version 100
precision mediump float;
uniform float u_Brightness;
uniform float u_Saturation;

varying vec2 v_TexCoord;
void main()
{
    vec3 c = vec3(0.5);
    gl_FragColor = vec4(c * u_Brightness * u_Saturation, 1.0);
}
