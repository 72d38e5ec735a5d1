// Stand-in for the messaging library's instance id service, looked up from a component container.
package com.google.firebase.iid;

public class FirebaseInstanceId {
}
