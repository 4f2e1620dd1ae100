#version 100
// Earth cloud shell, just above the ground. u_MVPMatrix turns it by -360 * phase about Y, and
// u_MVMatrix is the opposite turn without the view, so it brings the sun, the eye and the planet
// offset into the shell's own frame.
uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;
uniform vec4 u_EyePos;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;

varying vec2 v_TexCoord;
varying vec3 v_Shade;       // x: N.L, y: sun intensity, z: N.V

const float CLOUD_HEIGHT = 1.008;

void main()
{
    vec3 pos = a_Position.xyz * CLOUD_HEIGHT + (u_MVMatrix * vec4(u_PlanetOffset.xyz, 0.0)).xyz;
    vec3 sun = normalize((u_MVMatrix * vec4(u_SunConst.x, 0.0, u_SunConst.y, 0.0)).xyz);
    vec3 eye = normalize((u_MVMatrix * vec4(u_EyePos.xyz, 1.0)).xyz - pos);
    v_Shade = vec3(dot(a_Normal, sun), u_SunConst.w / 37.272728, max(dot(a_Normal, eye), 0.0));
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
