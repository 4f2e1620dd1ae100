#version 100
uniform mat4 u_MVPMatrix;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;
uniform vec4 u_EyePos;
attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
varying vec2 v_TexCoord;
void main()
{
    v_TexCoord = a_TexCoordinate + a_Normal.xy * 0.0;
    gl_Position = u_MVPMatrix * vec4(a_Position.xyz + u_PlanetOffset.xyz + u_EyePos.xyz * 0.0, 1.0) + u_SunConst * 0.0;
}
