#version 100
precision mediump float;

uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureCloud;

// Earth clouds, alpha-blended over the ground. On the night side they thin out so the city lights
// show through, and they fade at the very limb.
varying vec2 v_TexCoord;
varying vec3 v_Shade;

void main()
{
    vec4 cloud = texture2D(u_TextureCloud, v_TexCoord);
    float light = smoothstep(-0.15, 0.3, v_Shade.x) * v_Shade.y;
    vec3 col = cloud.rgb * (0.03 + light);
    float alpha = cloud.a * (0.25 + 0.75 * smoothstep(-0.2, 0.2, v_Shade.x));
    alpha *= smoothstep(0.0, 0.12, v_Shade.z);
    float grey = dot(col, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(vec3(grey), col, u_Saturation) * u_Brightness, alpha);
}
