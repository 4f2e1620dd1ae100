#version 100
precision mediump float;
uniform sampler2D u_Texture;
uniform float u_Brightness;
uniform float u_Saturation;
varying vec2 v_TexCoordinate;

void main()
{
    vec3 color = texture2D(u_Texture, v_TexCoordinate).rgb;
    float grey = dot(color, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(vec3(grey), color, u_Saturation) * u_Brightness, 1.0);
}
