#version 100
// Jupiter surface. There is no model matrix: the unit sphere sits at u_PlanetOffset.xyz.
// The sun and eye directions go to the fragment shader in tangent space for normal mapping.

uniform mat4 u_MVPMatrix;
uniform vec4 u_EyePos;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
attribute vec3 a_Tangent;
attribute vec3 a_Binormal;

varying vec2 v_TexCoord;
varying vec3 v_Light;       // sun direction, tangent space
varying vec3 v_Shade;       // x: geometric N.L, y: sun intensity, z: N.V

void main()
{
    vec3 pos = a_Position.xyz + u_PlanetOffset.xyz;
    // The sun lies in the XZ plane; w reaches 37.27 once the warm-up frames have passed.
    vec3 sun = normalize(vec3(u_SunConst.x, 0.0, u_SunConst.y));
    mat3 tbn = mat3(a_Tangent, a_Binormal, a_Normal);
    v_Light = sun * tbn;
    v_Shade = vec3(dot(a_Normal, sun), u_SunConst.w / 37.272728,
                   max(dot(a_Normal, normalize(u_EyePos.xyz - pos)), 0.0));
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
