/**
 * Voice event that holds a controller number and value.
 */
class SMFCtrlEvent extends SMFVoiceEvent {
    int ctrl, val;
}
