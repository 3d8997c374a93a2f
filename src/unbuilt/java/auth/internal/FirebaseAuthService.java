/*
 * Binder interface listing the auth service calls. Every call takes an AuthCallbacks that receives
 * the outcome, and any call can throw RemoteException when the binder transaction fails. Several
 * @Deprecated calls pass strings or credential objects directly, while each newer call takes one
 * request object. The operation classes choose between the two sets through useLegacyApi and call
 * the deprecated method when it is true.
 */
package auth.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.zzcf;
import com.google.android.gms.internal.firebase_auth.zzcj;
import com.google.android.gms.internal.firebase_auth.zzcl;
import com.google.android.gms.internal.firebase_auth.zzcn;
import com.google.android.gms.internal.firebase_auth.zzdb;
import com.google.android.gms.internal.firebase_auth.zzdf;
import com.google.android.gms.internal.firebase_auth.zzdh;
import com.google.android.gms.internal.firebase_auth.zzdj;
import com.google.android.gms.internal.firebase_auth.zzfm;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;

public interface FirebaseAuthService extends IInterface {
    @Deprecated
    void createUserWithEmail(String email, String password, String tenantId, AuthCallbacks callback) throws RemoteException;

    void getAccountInfo(zzdj request, AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void sendPasswordResetEmail(String email, AuthCallbacks callback) throws RemoteException;

    /**
     * Legacy counterpart of reauthenticateWithCredential; it takes the zzfm that zzdb.zzdh()
     * returns.
     */
    @Deprecated
    void signInWithCredential(zzfm request, AuthCallbacks callback) throws RemoteException;

    void signInAnonymously(zzcf request, AuthCallbacks callback) throws RemoteException;

    /**
     * Shared by linking and by email-link reauthentication; both wrap the credential in a zzdh.
     */
    void linkEmailCredential(zzdh request, AuthCallbacks callback) throws RemoteException;

    void linkPhoneCredential(zzcn request, AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void signInWithPhoneCredential(PhoneAuthCredential phoneAuthCredential, AuthCallbacks callback) throws RemoteException;

    /**
     * Legacy counterpart of linkPhoneCredential: the id token and the credential travel separately
     * instead of inside a zzcn.
     */
    @Deprecated
    void linkPhoneCredentialWithId(String idToken, PhoneAuthCredential phoneAuthCredential, AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void linkCredentialWithId(String idToken, zzfm request, AuthCallbacks callback) throws RemoteException;

    /**
     * Legacy counterpart of linkEmailCredential, taking the credential extracted by zzdh.zzdm().
     */
    @Deprecated
    void signInWithEmailCredential(EmailAuthCredential emailAuthCredential, AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void confirmEmailLink(String email, String link, AuthCallbacks callback) throws RemoteException;

    void updateProfile(zzdf request, AuthCallbacks callback) throws RemoteException;

    void linkFederatedCredential(zzcl request, AuthCallbacks callback) throws RemoteException;

    void reauthenticateWithCredential(zzdb request, AuthCallbacks callback) throws RemoteException;

    void deleteAccount(zzcj request, AuthCallbacks callback) throws RemoteException;
}
