/*
 * Empty interface used as a marker type for message objects.
 */
package com.brisarex.tt;

public interface IMessageDto {

}
