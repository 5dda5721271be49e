package com.internal.phone.telephony;

/**
 * The phone's telephony interface as VoiceAssistant's hang-up casts it.
 */
public interface ITelephony {

	boolean endCall();
}
