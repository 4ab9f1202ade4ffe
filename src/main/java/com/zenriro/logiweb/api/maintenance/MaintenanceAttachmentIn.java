/*
 * Input record for an uploaded attachment: file name, extension and content type as strings, and
 * the raw content as a byte array in slot 3.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class MaintenanceAttachmentIn extends GenericParameter {

  public MaintenanceAttachmentIn() {
    super("MaintenanceAttachmentIn", 4);
    setStringProperty(0, "FileName", null);
    setStringProperty(1, "FileExtension", null);
    setStringProperty(2, "ContentType", null);
    setByteArrayProperty(3, "Content", null);
  }
}
