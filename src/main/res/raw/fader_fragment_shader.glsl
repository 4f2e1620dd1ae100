#version 100
precision mediump float;
// black, covering as much as u_Alpha says
uniform float u_Alpha;

void main()
{
    gl_FragColor = vec4(0.0, 0.0, 0.0, u_Alpha);
}
