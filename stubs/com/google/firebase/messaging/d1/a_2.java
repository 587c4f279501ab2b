// Stand-in for firebase messaging's client event, written from its callers in this project
// (com.google.firebase.messaging.d1.b_2 holds one as its field 1). The callers pass it along and
// read none of its members, so it carries no fields: it encodes as an empty message.
package com.google.firebase.messaging.d1;

public final class a_2 {
}
