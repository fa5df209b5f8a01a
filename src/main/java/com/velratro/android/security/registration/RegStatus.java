/*
 * Translates integer registration result codes into named outcomes and turns each outcome into a
 * user-facing message. fromInteger maps a code to a constant, and the overridden toString returns
 * the message. Some messages come from K7Application.instance's string resources and others are
 * fixed English text.
 */
package com.velratro.android.security.registration;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;

public enum RegStatus {
    /**
     * Constant order does not follow the codes, e.g. LicenseExceededForSingleUser has ordinal 3
     * but code 10, so codes must go through fromInteger and never through values() indexing.
     */
    SuccessOnFirstTime, SuccessOnMultiple, LicenseExpired, LicenseExceededForSingleUser,
    LicenseExceededForMultiUser, InCorrectSerialNumber, InCorrectEmail, InCorrectPassword,
    IncompleteInfoSent, SerialNumberConflict, OSNotSupported, OSNeedNewProduct, ProductNotSuported,
    SerialInCorrectForProduct, OSNeedNewLicense, InvalidInformationSent, UnKnowStatus,
    MultipleSerialNumbers, MultiUserSerialNumber, NewDeviceWithNoSubscriberId, ProductDeactivated,
    SubscriberIdExists, CouponCodeInvalid, CouponCodeExpired;

    /**
     * The known codes are sparse: 1 to 3, 10 to 25, 40 to 42, and 80 to 81. Codes 22 and 23 both
     * give InvalidInformationSent, and any other value, e.g. 0, 4 or 99, falls through to
     * UnKnowStatus.
     */
    public static RegStatus fromInteger(int integer) {
        switch (integer) {
            case 1:
                return SuccessOnFirstTime;
            case 2:
                return SuccessOnMultiple;
            case 3:
                return LicenseExpired;
            case 10:
                return LicenseExceededForSingleUser;
            case 11:
                return LicenseExceededForMultiUser;
            case 12:
                return InCorrectSerialNumber;
            case 13:
                return InCorrectEmail;
            case 14:
                return InCorrectPassword;
            case 15:
                return IncompleteInfoSent;
            case 16:
                return SerialNumberConflict;
            case 17:
                return OSNotSupported;
            case 18:
                return OSNeedNewProduct;
            case 19:
                return ProductNotSuported;
            case 20:
                return SerialInCorrectForProduct;
            case 21:
                return OSNeedNewLicense;
            case 22:
            case 23:
                return InvalidInformationSent;
            case 24:
                return MultipleSerialNumbers;
            case 25:
                return MultiUserSerialNumber;
            case 40:
                return NewDeviceWithNoSubscriberId;
            case 41:
                return ProductDeactivated;
            case 42:
                return SubscriberIdExists;
            case 80:
                return CouponCodeInvalid;
            case 81:
                return CouponCodeExpired;
        }
        return UnKnowStatus;
    }

    /**
     * Because toString is overridden, string concatenation and logging yield the message rather
     * than the constant name; name() and valueOf still use the constant names. The resource-backed
     * cases read K7Application.instance, so it must be set before they run.
     */
    @Override
    public String toString() {

        switch (this) {
            // Both success outcomes share one message, so callers cannot tell first-time from
            // repeat registration by the text.
            case SuccessOnFirstTime:
            case SuccessOnMultiple:
                return K7Application.instance.getResources().getString(R.string.success_registration);
            case LicenseExpired:
                return K7Application.instance.getResources().getString(R.string.license_expired);
            case LicenseExceededForSingleUser:
                return "You have exceeded the number of user";
            case LicenseExceededForMultiUser:
                return "You have exceeded the number of users";
            case InCorrectEmail:
                return K7Application.instance.getResources().getString(R.string.incorrect_email);
            case InCorrectPassword:
                return K7Application.instance.getResources().getString(R.string.incorrect_password);
            case IncompleteInfoSent:
            case InvalidInformationSent:
                return K7Application.instance.getResources().getString(R.string.invalid_information_error);
            case SerialNumberConflict:
                return K7Application.instance.getResources().getString(R.string.serial_number_conflict);
            case OSNotSupported:
            case OSNeedNewProduct:
            case OSNeedNewLicense:
            case ProductNotSuported:
                return "Some error occurred. Please contact customer care";
            case SerialInCorrectForProduct:
                return "Serial number entered does not belongs to this product";
            case MultipleSerialNumbers:
                return "Please go to your online portal to manage licenses";
            // This outcome yields an empty string, so anything displaying it shows no text.
            case MultiUserSerialNumber:
                return "";
            case InCorrectSerialNumber:
                return K7Application.instance.getResources().getString(R.string.invalid_prod_key);
            case NewDeviceWithNoSubscriberId:
                return "Subscription failed. No subscriber ID found";
            case ProductDeactivated:
                return "Your product is deactivated.";
            case SubscriberIdExists:
                return "Subscription failed. Subscriber ID already exists";
            case CouponCodeInvalid:
                return K7Application.instance.getResources().getString(R.string.invalid_coupon_code);
            case CouponCodeExpired:
                return K7Application.instance.getResources().getString(R.string.coupon_code_expired);
            // Every constant except UnKnowStatus has its own case, so only UnKnowStatus reaches
            // this default, which returns its constant name.
            default:
                return super.toString();
        }

    }
}
