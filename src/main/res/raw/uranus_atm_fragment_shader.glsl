#version 100
precision mediump float;

uniform float u_Brightness;
uniform float u_Saturation;

// Uranus atmosphere glow, alpha-blended over the planet and the sky.
varying vec3 v_Normal;
varying vec4 v_Eye;
varying vec4 v_Sun;

const vec3 COLOR = vec3(0.6, 0.9, 0.95);
const float STRENGTH = 0.6;

void main()
{
    vec3 n = normalize(v_Normal);
    float nv = dot(n, normalize(v_Eye.xyz));
    // x = 0 at the outer edge of the shell, 1 where the view ray grazes the ground, above 1 over
    // the disc. Written this way it keeps its precision close to the limb.
    float x = nv * nv * v_Eye.w;
    float glow = smoothstep(0.0, 1.0, x);
    if (x > 1.0)
        glow = pow(max(1.0 - (x - 1.0) / (v_Eye.w - 1.0), 0.0), 3.0);
    float ndl = dot(n, v_Sun.xyz);
    float alpha = clamp(glow * smoothstep(-0.3, 0.4, ndl) * v_Sun.w * STRENGTH, 0.0, 1.0);
    vec3 col = COLOR;
    float grey = dot(col, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(vec3(grey), col, u_Saturation) * u_Brightness, alpha);
}
