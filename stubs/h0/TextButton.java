// Stand-in for the engine's text button (h0.TextButton): a button holding a label with its text; setText(text) changes the text; TextButtonStyle is its style.
package h0;

public class TextButton extends Button {
    public static class TextButtonStyle extends Button.ButtonStyle {
        public x.BitmapFont font;
        public w.Color fontColor;
        public x.ColorValue defaultColor;
    }

    public final Label label;

    public TextButton(CharSequence text, TextButtonStyle style) {
        super(style);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = style.font;
        labelStyle.fontColor = style.fontColor;
        label = new Label(text, labelStyle);
        label.setAlignment(Cell.CENTER);
        add(label);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }
}
