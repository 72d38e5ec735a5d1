// Stand-in for the engine's serializer field filter (app.serialization.FieldPredicate).
package app.serialization;

import app.reflect.FieldInfo;

public interface FieldPredicate {
    boolean accept(FieldInfo field);

    void reset();
}
