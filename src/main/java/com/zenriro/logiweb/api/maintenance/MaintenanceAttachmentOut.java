/*
 * Read-only view of a stored attachment: its key, file name, extension, content type and size,
 * without the content itself.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MaintenanceAttachmentOut extends BaseInterface
{
  public MaintenanceAttachmentKey getKey();
  public String getFileName();
  public String getFileExtension();
  public String getContentType();
  public int getFileSize();

  public String toString();
}
