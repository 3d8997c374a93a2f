/*
 * Receives incoming binder transactions for the auth callbacks interface and turns each one into a
 * call on the matching AuthCallbacks method. The descriptor passed to the superclass names the
 * interface these transactions belong to. dispatchTransaction reads each method's arguments from
 * the parcel in a fixed order per code, so that order must match how the sending side wrote them.
 */
package auth.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zza;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zzdz;
import com.google.android.gms.internal.firebase_auth.zzeb;
import com.google.android.gms.internal.firebase_auth.zzec;
import com.google.android.gms.internal.firebase_auth.zzem;
import com.google.android.gms.internal.firebase_auth.zzes;
import com.google.android.gms.internal.firebase_auth.zzfd;
import com.google.firebase.auth.PhoneAuthCredential;

public abstract class AuthCallbacksStub extends zza implements AuthCallbacks {
    public AuthCallbacksStub() {
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        // Codes 1 to 15 each map to one callback; for example, code 2 reads a zzes and then a
        // zzem, in that order, before calling onTokenAndUserResponse.
        switch (i) {
            case 1:
                onTokenResponse(zzd.zza(parcel, zzes.CREATOR));
                break;
            case 2:
                onTokenAndUserResponse(zzd.zza(parcel, zzes.CREATOR), zzd.zza(parcel, zzem.CREATOR));
                break;
            case 3:
                onCreateAuthUriResponse(zzd.zza(parcel, zzec.CREATOR));
                break;
            case 4:
                onResetPasswordResponse(zzd.zza(parcel, zzfd.CREATOR));
                break;
            case 5:
                onFailure(zzd.zza(parcel, Status.CREATOR));
                break;
            // Codes 6, 7 and 13 carry no arguments, so nothing is read from the parcel.
            case 6:
                onDeleteAccount();
                break;
            case 7:
                onEmailVerificationSent();
                break;
            case 8:
                onVerificationCodeSent(parcel.readString());
                break;
            case 9:
                onSessionInfoResponse(parcel.readString());
                break;
            case 10:
                onVerificationCompleted(zzd.zza(parcel, PhoneAuthCredential.CREATOR));
                break;
            case 11:
                onVerificationAutoTimeout(parcel.readString());
                break;
            // Two values are read here: the Status first and the PhoneAuthCredential second.
            case 12:
                onFailureWithCredential(zzd.zza(parcel, Status.CREATOR), zzd.zza(parcel, PhoneAuthCredential.CREATOR));
                break;
            case 13:
                onEmptyResponse();
                break;
            case 14:
                onEmailLinkSignInResponse(zzd.zza(parcel, zzdz.CREATOR));
                break;
            case 15:
                onOobCodeResponse(zzd.zza(parcel, zzeb.CREATOR));
                break;
            // Any other code is reported as not handled by returning false; known codes break out
            // of the switch to return true.
            default:
                return false;
        }
        return true;
    }
}
