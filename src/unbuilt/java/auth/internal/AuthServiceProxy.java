/*
 * Client-side proxy for the auth service interface, bound to an IBinder under the same descriptor
 * string the callbacks side uses for the service. Every method follows one pattern: it takes a
 * parcel from zza(), writes the arguments in declared order, writes the callback last, and then
 * hands the parcel to zza with a method-specific integer. Android parcels are read back in the
 * order they were written, so the write order and the integer together must match what the service
 * side expects for that method.
 */
package auth.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.zzb;
import com.google.android.gms.internal.firebase_auth.zzcf;
import com.google.android.gms.internal.firebase_auth.zzcj;
import com.google.android.gms.internal.firebase_auth.zzcl;
import com.google.android.gms.internal.firebase_auth.zzcn;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zzdb;
import com.google.android.gms.internal.firebase_auth.zzdf;
import com.google.android.gms.internal.firebase_auth.zzdh;
import com.google.android.gms.internal.firebase_auth.zzdj;
import com.google.android.gms.internal.firebase_auth.zzfm;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;

public final class AuthServiceProxy extends zzb implements FirebaseAuthService {
    AuthServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }

    @Override
    public final void createUserWithEmail(String email, String password, String tenantId, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeString(email);
        parcel.writeString(password);
        parcel.writeString(tenantId);
        zzd.zza(parcel, callback);
        zza(11, parcel);
    }

    @Override
    public final void getAccountInfo(zzdj request, AuthCallbacks callback) throws RemoteException {
        // A single request object takes the place of the separate strings used by the deprecated
        // methods, and it is written before the callback.
        Parcel parcel = zza();
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(123, parcel);
    }

    @Override
    public final void sendPasswordResetEmail(String email, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeString(email);
        zzd.zza(parcel, callback);
        zza(1, parcel);
    }

    @Override
    public final void signInWithCredential(zzfm request, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(3, parcel);
    }

    @Override
    public final void signInAnonymously(zzcf request, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(101, parcel);
    }

    @Override
    public final void linkEmailCredential(zzdh request, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(129, parcel);
    }

    @Override
    public final void linkPhoneCredential(zzcn request, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(124, parcel);
    }

    @Override
    public final void signInWithPhoneCredential(PhoneAuthCredential phoneAuthCredential, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, phoneAuthCredential);
        zzd.zza(parcel, callback);
        zza(23, parcel);
    }

    @Override
    public final void linkPhoneCredentialWithId(String idToken, PhoneAuthCredential phoneAuthCredential, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeString(idToken);
        zzd.zza(parcel, phoneAuthCredential);
        zzd.zza(parcel, callback);
        zza(24, parcel);
    }

    @Override
    public final void linkCredentialWithId(String idToken, zzfm request, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeString(idToken);
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(12, parcel);
    }

    @Override
    public final void signInWithEmailCredential(EmailAuthCredential emailAuthCredential, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, emailAuthCredential);
        zzd.zza(parcel, callback);
        zza(29, parcel);
    }

    @Override
    public final void confirmEmailLink(String email, String link, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeString(email);
        parcel.writeString(link);
        zzd.zza(parcel, callback);
        zza(8, parcel);
    }

    @Override
    public final void updateProfile(zzdf request, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(108, parcel);
    }

    @Override
    public final void linkFederatedCredential(zzcl request, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(112, parcel);
    }

    @Override
    public final void reauthenticateWithCredential(zzdb request, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(103, parcel);
    }

    @Override
    public final void deleteAccount(zzcj request, AuthCallbacks callback) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, request);
        zzd.zza(parcel, callback);
        zza(111, parcel);
    }
}
