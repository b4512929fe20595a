/**
 * Marker subtype of SMFEvent for meta events; it adds no fields.
 */
class SMFMetaEvent extends SMFEvent {
}
