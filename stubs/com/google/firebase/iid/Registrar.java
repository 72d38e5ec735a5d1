// Stand-in for the messaging library's component registrar and its internal instance id adapter (Registrar.FIIDInternalAdapter).
package com.google.firebase.iid;

public class Registrar {
    public static class FIIDInternalAdapter {
    }
}
