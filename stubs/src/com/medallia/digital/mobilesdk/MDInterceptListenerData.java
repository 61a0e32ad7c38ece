// Stand-in for the Medallia Digital SDK (see MedalliaDigital): data of an invitation event.
package com.medallia.digital.mobilesdk;

public class MDInterceptListenerData {
}
