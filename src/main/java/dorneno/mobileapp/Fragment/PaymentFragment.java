package dorneno.mobileapp.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import dorneno.mobileapp.API;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the balance due and hands the payment to the gym's payment page for the logged-in
 * account, opened in a WebView.
 */
public class PaymentFragment extends Fragment {

    private TextView txtPaymentBalance;
    private WebView webPayment;

    public PaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        txtPaymentBalance = view.findViewById(R.id.txtPaymentBalance);
        webPayment = view.findViewById(R.id.webPayment);

        // The balance is shown as text exactly as GetAccount_FamilyCount gave it.
        txtPaymentBalance.setText("Balance Due: " + SharedPrefManager.getAccount_familyCount().getBalanceDue());

        // Links on the payment page stay inside this view instead of opening a browser.
        webPayment.setWebViewClient(new WebViewClient());
        try {
            // The page identifies the account by its token.
            webPayment.loadUrl(API.URL_API_Domain(getActivity()) + "Payment?token="
                    + URLEncoder.encode(SharedPrefManager.getToken(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return view;
    }
}
