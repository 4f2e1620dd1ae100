#version 100
// The small Earth drawn in the Moon scene.
// It shares the unit sphere with the planet and gets no model matrix, so its place and size are
// set here: it hangs ORBIT radii out from the planet centre (u_PlanetOffset.xyz), ANGLE radians
// round from the sun direction and lifted a little, so it shows a lit crescent.
uniform mat4 u_MVPMatrix;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;

varying vec2 v_TexCoord;
varying vec3 v_Normal;
varying vec4 v_Sun;         // xyz: sun direction, w: sun intensity

const float ORBIT = 9.0;
const float SIZE = 0.6;
const float ANGLE = 1.0;
const float LIFT = 0.35;

void main()
{
    vec3 sun = normalize(vec3(u_SunConst.x, 0.0, u_SunConst.y));
    float c = cos(ANGLE);
    float s = sin(ANGLE);
    vec3 dir = normalize(vec3(sun.x * c - sun.z * s, LIFT, sun.x * s + sun.z * c));
    vec3 pos = u_PlanetOffset.xyz + dir * ORBIT + a_Position.xyz * SIZE;
    v_Sun = vec4(sun, u_SunConst.w / 37.272728);
    v_Normal = a_Normal;
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
