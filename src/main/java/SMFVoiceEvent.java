/**
 * Subtype of SMFEvent that adds one int field, ch.
 */
class SMFVoiceEvent extends SMFEvent
  {
  int ch;
  }
