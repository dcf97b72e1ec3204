package app.payment;

import java.io.Serializable;

/**
 * Marker interface for serializable records.
 */
public abstract interface ThriftRecord extends Serializable
{
}
