#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float time;
uniform vec2 resolution;

void main() {
    vec2 p = gl_FragCoord.xy / resolution;
    gl_FragColor = vec4(0.5 + 0.5 * sin(time + p.x * 4.0), p.y * 0.5, 0.2, 1.0);
}
