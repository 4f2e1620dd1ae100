#version 100
// Uranus ring: a flat annulus in the equatorial (XZ) plane, sized in planet radii,
// so the sun in the XZ plane grazes it. Light scattered forward through the ring
// towards the eye shows brighter.

uniform mat4 u_MVPMatrix;
uniform vec4 u_EyePos;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;

varying vec2 v_TexCoord;
varying vec3 v_Pos;         // from the planet centre
varying vec4 v_Sun;         // xyz: sun direction, w: light reaching the eye

void main()
{
    vec3 pos = a_Position.xyz + u_PlanetOffset.xyz;
    vec3 sun = normalize(vec3(u_SunConst.x, 0.0, u_SunConst.y));
    float forward = max(dot(normalize(pos - u_EyePos.xyz), sun), 0.0);
    float light = (0.75 + 0.25 * abs(dot(a_Normal, sun))) * (0.85 + 0.3 * forward);
    v_Sun = vec4(sun, light * u_SunConst.w / 37.272728);
    v_Pos = a_Position.xyz;
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
