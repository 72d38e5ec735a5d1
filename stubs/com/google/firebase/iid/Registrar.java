// Stand-in for the messaging library's component registrar and its internal instance id (Registrar.a_2).
package com.google.firebase.iid;

public class Registrar {
    public static class a_2 {
    }
}
