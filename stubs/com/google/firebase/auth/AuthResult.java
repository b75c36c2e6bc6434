// Stand-in for com.google.firebase.auth.AuthResult (Firebase, not in this build).
package com.google.firebase.auth;

public class AuthResult {
}
