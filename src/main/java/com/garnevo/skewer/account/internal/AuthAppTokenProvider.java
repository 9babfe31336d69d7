/*
 * Obtains a delegated token for this client from the system authenticator of one fixed account
 * type through AccountManager, and turns it into an XflagAccount. Each public entry point first
 * checks that an authenticator of that type is registered and, unless the check is skipped, that
 * its package passes SignatureVerifier. requestToken reads a token from an existing account, or
 * adds an account and then runs itself again. requestExistingToken never adds an account, and
 * logout invalidates the tokens of every account. Results reach the caller later, through the
 * callback.
 */
package com.garnevo.skewer.account.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garnevo.account.shared.ObfuscatedSigner;
import com.garnevo.account.shared.jwt.TokenUtil;
import com.garnevo.skewer.account.XflagAccount;
import com.garnevo.skewer.account.XflagAccountProvider$AuthenticatorCallback;
import com.garnevo.skewer.account.XflagAccountProvider$ClientInfo;
import com.garnevo.skewer.token.TokenSigner;
import com.garnevo.skewer.token.XflagTokenException;
import com.garnevo.skewer.util.Liblog;
import com.garnevo.skewer.util.SignatureVerifier;

import java.io.IOException;

public class AuthAppTokenProvider {
  private static final String TAG = AuthAppTokenProvider.class.getSimpleName();
  private final AccountManager accountManager;

  private final String clientId;
  private final TokenSigner signer;
  private final boolean skipSignatureCheck;
  private final SignatureVerifier signatureVerifier;

  public AuthAppTokenProvider(@NonNull Context context, @NonNull XflagAccountProvider$ClientInfo clientInfo,
                              boolean skipSignatureCheck) {
    this.accountManager = AccountManager.get(context);
    this.clientId = clientInfo.getClientId();
    // Used only to build the XflagAccount from the token payload.
    this.signer = new ObfuscatedSigner(clientInfo.getKey());
    this.skipSignatureCheck = skipSignatureCheck;
    this.signatureVerifier = new SignatureVerifier(context);
  }

  private void fetchTokenForAccounts(Account[] accounts, final XflagAccountProvider$AuthenticatorCallback callback) {
    // Exactly one account is accepted. Callers only get here with at least one account, so this
    // fails when there are several, for example with "account count:2".
    if (accounts.length != 1) {
      callback.onFail(new XflagTokenException(121, "account count:" + accounts.length));
    } else {
      final Bundle options = new Bundle();

      // The client id serves as the token type. With a null handler, the callback runs on the main
      // thread.
      accountManager.getAuthToken(accounts[0], clientId, options, true, new AccountManagerCallback<Bundle>() {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {
          try {
            Log.v(TAG, "call callBack");
            Bundle result = future.getResult();
            String token = result.getString(AccountManager.KEY_AUTHTOKEN);
            // A missing token raises a plain XflagTokenException, which the last catch below
            // passes to onFail.
            if (token == null) {
              throw new XflagTokenException();
            }
            // Only the payload part of the token is read here.
            XflagAccount xflagAccount = XflagAccount.fromDelegatedTokenJson(
                clientId, TokenUtil.getPayload(token), signer
            );
            callback.onSuccess(xflagAccount);
          } catch (OperationCanceledException e) {
            callback.onCancel();
          } catch (IOException e) {
            callback.onFail(new XflagTokenException(2, e));
          } catch (AuthenticatorException e) {
            callback.onFail(new XflagTokenException(122, e));
          } catch (XflagTokenException e) {
            callback.onFail(e);
          }
        }
      }, null);
    }
  }

  private boolean hasGenuineAuthenticator() {
    boolean result = false;
    // The first authenticator of the matching type decides the result. If none is registered, the
    // result stays false.
    for (AuthenticatorDescription desc : accountManager.getAuthenticatorTypes()) {
      if ("com.garnevo.auth.account".equals(desc.type)) {
        if (skipSignatureCheck) {
          result = true;
        } else {
          // The signature is checked against the package that provides the authenticator, not
          // against this app.
          result = signatureVerifier.matchesSignature(desc.packageName, "");
        }
        break;
      }
    }
    return result;
  }

  public final void requestToken(Activity activity, XflagAccountProvider$AuthenticatorCallback callback) {
    // Fails with code 120 before any account lookup.
    if (!hasGenuineAuthenticator()) {
      callback.onFail(new XflagTokenException(120, "Authenticator is fake"));
    } else {
      //Get all accounts
      final Account[] accounts = accountManager.getAccountsByType("com.garnevo.auth.account");
      if (accounts.length > 0) {
        fetchTokenForAccounts(accounts, callback);
      } else {
        // With no account yet, the authenticator is asked to add one, which may show its UI.
        addAccountAndRequestToken(activity, callback);
      }
    }
  }

  public final void requestExistingToken(XflagAccountProvider$AuthenticatorCallback callback) {
    if (!hasGenuineAuthenticator()) {
      callback.onFail(new XflagTokenException(120, "Authenticator is fake"));
      return;
    }
    final Account[] accounts = accountManager.getAccountsByType("com.garnevo.auth.account");
    if (accounts.length > 0) {
      fetchTokenForAccounts(accounts, callback);
    } else {
      // With no account, the result is reported as a cancel and no UI is shown.
      callback.onCancel();
    }
  }

  public final boolean isAuthenticatorValid() {
    return hasGenuineAuthenticator();
  }

  public final void logout() {
    if (!hasGenuineAuthenticator()) {
      return;
    }
    final Account[] accounts = accountManager.getAccountsByType("com.garnevo.auth.account");
    final Bundle options = new Bundle();

    // Each account gets its own asynchronous request, and any token it returns is invalidated.
    // Failures are only logged; the caller is not told.
    for (Account account : accounts) {
      accountManager.getAuthToken(account, clientId, options, true, new AccountManagerCallback<Bundle>() {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {
          try {
            Bundle result = future.getResult();
            String token = result.getString(AccountManager.KEY_AUTHTOKEN);
            accountManager.invalidateAuthToken("com.garnevo.auth.account", token);
          } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            Liblog.w(TAG, "logout fail", e);
          }
        }
      }, null);
    }
  }

  public final void addAccountAndRequestToken(final Activity activity, final XflagAccountProvider$AuthenticatorCallback callback) {
    final Bundle options = new Bundle();
    Log.v(TAG, "account not found");

    // The activity lets the authenticator start its add-account screen. The client id is the token
    // type, and no account features are required.
    accountManager.addAccount("com.garnevo.auth.account", clientId,null, options,
        activity, new AccountManagerCallback<Bundle>() {
          @Override
          public void run(AccountManagerFuture<Bundle> future) {
            Log.e(TAG, "acc account callback");
            try {
              // getResult throws if adding failed or was cancelled. On success, requestToken runs
              // the authenticator check and account lookup again, which should now find the new
              // account and fetch its token.
              future.getResult();
              requestToken(activity, callback);
            } catch (OperationCanceledException e) {
              callback.onCancel();
            } catch (IOException e) {
              callback.onFail(new XflagTokenException(2, e));
            } catch (AuthenticatorException e) {
              callback.onFail(new XflagTokenException(122, e));
            }
          }
        }, null);
  }

}
