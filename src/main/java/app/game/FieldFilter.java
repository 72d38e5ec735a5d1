/*
 * Field predicate for serialization: a field whose string form is bodyPositions is accepted, a
 * field with a ParamInfo annotation is accepted only if the annotation's text contains elementID,
 * and any other field is accepted.
 */
package app.game;

import app.meta.ParamInfo;
import app.reflect.FieldInfo;
import app.serialization.FieldPredicate;

import java.lang.reflect.Field;

public final class FieldFilter implements FieldPredicate {
    @Override
    public final boolean accept(final FieldInfo field) {
        if (field.toString().equals("bodyPositions")) {
            return true;
        }
        final ParamInfo info = ((Field) field.member).getAnnotation(ParamInfo.class);

        if (info != null) {
            final String text = info.toString();
            return text.contains("elementID");
        }

        return true;
    }

    @Override
    public final void reset() {
    }
}
