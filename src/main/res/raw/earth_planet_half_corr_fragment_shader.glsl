#version 100
precision mediump float;
uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;
uniform sampler2D u_TextureBump;
uniform sampler2D u_TextureNight;
uniform sampler2D u_TextureCloud;
varying vec2 v_TexCoord;
void main()
{
    vec3 c = texture2D(u_TextureMap, v_TexCoord).rgb * texture2D(u_TextureBump, v_TexCoord).b + texture2D(u_TextureNight, v_TexCoord).rgb + texture2D(u_TextureCloud, v_TexCoord).rgb;
    gl_FragColor = vec4(c * u_Brightness * u_Saturation, 1.0);
}
