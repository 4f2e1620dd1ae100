#version 100
// Earth atmosphere: the unit sphere scaled by the atmosphere ratio u_SunConst.z
// (there is no model matrix), seen from outside. The fragment shader shapes the glow.

uniform mat4 u_MVPMatrix;
uniform vec4 u_EyePos;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec4 a_Position;
attribute vec3 a_Normal;

varying vec3 v_Normal;
varying vec4 v_Eye;         // xyz: towards the eye, w: R^2 / (R^2 - 1) for shell radius R
varying vec4 v_Sun;         // xyz: sun direction, w: sun intensity

void main()
{
    float r = u_SunConst.z;
    vec3 pos = a_Position.xyz * r + u_PlanetOffset.xyz;
    v_Normal = a_Normal;
    v_Eye = vec4(u_EyePos.xyz - pos, r * r / (r * r - 1.0));
    v_Sun = vec4(normalize(vec3(u_SunConst.x, 0.0, u_SunConst.y)), u_SunConst.w / 37.272728);
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
