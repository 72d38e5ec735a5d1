attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
uniform vec2 waveData;
varying vec4 v_color;
varying vec2 v_texCoords;

void main() {
    v_color = a_color;
    v_texCoords = a_texCoord0;
    vec4 position = a_position;
    position.x += sin(waveData.x + position.y * 0.01) * waveData.y;
    gl_Position = u_projTrans * position;
}
