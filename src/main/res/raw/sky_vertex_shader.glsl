#version 100
// The shared unit sphere at radius 105: it encloses the eye 99 units out, and its far side (204
// away) stays inside the 210 far plane.
uniform mat4 u_MVPMatrix;
attribute vec4 a_Position;
attribute vec2 a_TexCoordinate;
varying vec2 v_TexCoordinate;

void main()
{
    v_TexCoordinate = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(a_Position.xyz * 105.0, 1.0);
}
