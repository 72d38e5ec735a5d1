#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float time;
uniform vec2 resolution;

void main() {
    vec2 p = floor(gl_FragCoord.xy / 40.0);
    float g = mod(p.x + p.y, 2.0);
    gl_FragColor = vec4(0.2 * g, 0.1, 0.2 * (1.0 - g), 1.0);
}
