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
    gl_FragColor = vec4(0.1, 0.1, 0.2 + 0.2 * sin(time + p.y * 8.0), 1.0);
}
