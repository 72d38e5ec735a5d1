// Stand-in for the engine's reflected field (app.reflect.FieldInfo): the Java field, named by toString.
package app.reflect;

import java.lang.reflect.Member;

public final class FieldInfo {
    public final Member member;

    public FieldInfo(Member member) {
        this.member = member;
    }

    @Override
    public String toString() {
        return member.getName();
    }
}
