package com.dortaria.diffusion.message;

/**
 * Class to calculate billing units for messages.
 */
public final class MessageBilling {

  static {
    // Reads the billing shift when the class is initialised.
    int maxExpectedSizeBits = Message.BILLING_MESSAGE_BIT_SHIFT;
  }

  /**
   * Calculate billing units for a message.
   *
   * @param message the message.
   * @return the number of messages.
   */
  public static int billingUnits(Message message) {
    return billingUnitsForSize(message.bodySize());
  }

  /**
   * Calculate billing units for a message given a size.
   *
   * @param size the message size.
   * @return the number of billing units.
   */
  public static int billingUnitsForSize(int size) {
    // Each full block of 2^BILLING_MESSAGE_BIT_SHIFT bytes adds one unit, and every size, zero
    // included, bills at least one unit. With a shift of 10, 1023 bytes give 1 unit and 1024 give
    // 2.
    int messages = size >> Message.BILLING_MESSAGE_BIT_SHIFT;
    return messages + 1;
  }


}
