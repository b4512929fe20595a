/**
 * Subtype of SMFEvent that adds no fields or methods of its own.
 */
class SMFSystemEvent extends SMFEvent
  {
  }
