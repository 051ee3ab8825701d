/*
 * Drives the login screen and its forgot-password flow. The login path is: a button click stores
 * the mobile number and password in fields, a local AsyncTask posts them as form fields, and the
 * JSON reply is parsed by mShowLoginDetail. On success it saves user and company details through
 * SharePrefManager, then mGetOperators fetches the provider list with Volley before opening
 * MainActivity. The forgot-password path chains ForgotPasword, which asks for an OTP id, then
 * ShowForgotPasswordData, which shows a reset dialog, then SumitresetPassword, which posts the OTP
 * and new password. Values set by one step (username, password, id, dialog, alertDialog) are read
 * by later steps, so each step must run after the one that assigns them.
 */
package chennai.payment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

/**
 * Activity holding the views plus state shared across the request steps; every lateinit field must
 * be assigned before it is first read, or Kotlin throws on access.
 */
class Login : AppCompatActivity() {
    lateinit var edittext_mobileno: EditText
    lateinit var edittext_password: EditText
    lateinit var imageview_show_hide: ImageView
    lateinit var button_login: Button

     lateinit var textview_signup: TextView

    /**
     * Set by the click handlers just before a request starts and read again after the reply:
     * mShowLoginDetail saves both, and the reset dialog reuses username.
     */
    lateinit var username: String
    lateinit var password: String
    /**
     * One shared progress dialog; each task's onPreExecute replaces it and its onPostExecute
     * dismisses whichever instance the field holds at that moment.
     */
    lateinit var dialog: ProgressDialog

    lateinit var textview_forgot_password: TextView

    /**
     * Holds the otpid from the forgot-password reply and is sent back with the reset request.
     */
    lateinit var id: String

    lateinit var button_submit: Button
    lateinit var button_cancel: Button

    lateinit var edittext_otp: EditText
    lateinit var edittext_newpassword: EditText
    lateinit var edittext_confirmpassword: EditText

    /**
     * The reset dialog; SumitresetPassword dismisses it on success, so ShowForgotPasswordData must
     * have created it first.
     */
    lateinit var alertDialog: AlertDialog

    lateinit var ll_login: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {

        // The fullscreen flag is applied before super.onCreate and setContentView, so the window
        // is laid out without the status bar from the start.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

         super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_for_kotlin)

        if (supportActionBar != null) {

            supportActionBar!!.hide()
        }
        ll_login = findViewById(R.id.ll_login)
        edittext_mobileno = findViewById(R.id.edittext_mobileno)
        edittext_password = findViewById(R.id.edittext_password)

        imageview_show_hide = findViewById(R.id.imageview_show_hide)

        textview_forgot_password = findViewById(R.id.textview_forgot_password)
        // Forgot password needs only the mobile number, with at least 10 characters: a 9-digit
        // entry is rejected, while 10 or more pass because no upper bound is checked.
        textview_forgot_password.setOnClickListener {
            if (DetectConnection.checkInternetConnection(this@Login)) {
                if (edittext_mobileno.text.toString() == "") {
                    Toast.makeText(applicationContext, "Please enter mobile no", Toast.LENGTH_SHORT).show()
                } else if (edittext_mobileno.text.toString().length < 10) {
                    Toast.makeText(applicationContext, "Please enter a valid mobile no", Toast.LENGTH_SHORT).show()
                } else {

                    // This field value is what the reset dialog later sends as the mobile number.
                    username = edittext_mobileno.text.toString()

                    ForgotPasword(username)

                }
            } else {

                Toast.makeText(applicationContext, "No internet connection", Toast.LENGTH_SHORT).show()

            }
        }

        button_login = findViewById(R.id.button_login)

         textview_signup = findViewById(R.id.textview_signup)
        // finish() removes Login from the back stack, so pressing back on Signup does not return
        // here.
        textview_signup.setOnClickListener {
            val intent = Intent(this@Login, Signup::class.java)
            startActivity(intent)
            finish()
        }

        // Checks run in order, and only the first failing one shows a toast. Unlike the
        // forgot-password path, the number's length is not checked here.
        button_login.setOnClickListener {
            if (DetectConnection.checkInternetConnection(this@Login)) {

                if (edittext_mobileno.text.toString() == "") {

                    Toast.makeText(applicationContext, "Please enter mobile no", Toast.LENGTH_SHORT).show()

                } else if (edittext_password.text.toString() == "") {
                    Toast.makeText(applicationContext, "Please enter password", Toast.LENGTH_SHORT).show()
                } else {
                    // Assigned to the fields before mLogin because mShowLoginDetail reads these
                    // fields, not mLogin's parameters.
                    username = edittext_mobileno.text.toString()
                    password = edittext_password.text.toString()

                    mLogin(username, password)
                }
            } else {

                Toast.makeText(applicationContext, "No internet connection", Toast.LENGTH_SHORT).show()

            }

        }
        // The slide-in animation plays only when ll_login is INVISIBLE at this point; otherwise
        // the layout appears without animation.
        val animation = AnimationUtils.loadAnimation(this, R.anim.animation_right_to_left)
        if (ll_login.visibility == View.INVISIBLE) {
            ll_login.visibility = View.VISIBLE
            ll_login.startAnimation(animation)
        }
    }

    //---- METHOD FOR LOGIN---//
    private fun mLogin(username: String, password: String) {



        // Local AsyncTask: doInBackground runs the network call off the main thread, while
        // onPreExecute and onPostExecute run on the main thread, so they may touch the dialog and
        // views. It captures mLogin's username and password parameters.
        @SuppressLint("StaticFieldLeak")
        class getJSONData : AsyncTask<String, String, String>() {

            /**
             * Belongs to this task instance only; finally disconnects it once reading ends or
             * fails.
             */
            lateinit var urlConnection: HttpURLConnection

            override fun onPreExecute() {
                super.onPreExecute()
                dialog = ProgressDialog(this@Login)
                dialog.setMessage("Please wait...")
                dialog.show()
                // Not cancelable, so back cannot close the spinner; only onPostExecute dismisses
                // it.
                dialog.setCancelable(false)
            }

            override fun doInBackground(vararg args: String?): String {

                val stringBuilder = StringBuilder()
                try {
                    // Setting doOutput makes HttpURLConnection send a POST. The body is
                    // form-encoded, and URLEncoder escapes reserved characters, so a password
                    // "a&b" is sent as "a%26b" and cannot split into extra fields.
                    val url = URL("http://api-host.example/api/v1/login")
                    Log.e("sending data", "http://api-host.example/api/v1/login?username=$username")
                    urlConnection = url.openConnection() as HttpURLConnection
                    urlConnection.doOutput = true
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    // use closes the output stream after writing. Reading inputStream next sends
                    // the request and reads the reply; a non-2xx status throws IOException and
                    // lands in the catch.
                    urlConnection.outputStream.use { it.write("username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}".toByteArray()) }
                    val inputStream = urlConnection.inputStream
                    val bufferedInputStream = BufferedInputStream(inputStream)
                    val inputStreamReader = InputStreamReader(bufferedInputStream)
                    val bufferedReader = BufferedReader(inputStreamReader)
                    var line: String? = ""
                    // Lines are joined without newlines, which leaves a JSON body intact.
                    while (true) {
                        line = bufferedReader.readLine()
                        if (line == null) {
                            break
                        }
                        stringBuilder.append(line)
                    }
                } catch (e: Exception) {

                    // Any failure is printed and swallowed, so the returned text is whatever was
                    // read, often "". mShowLoginDetail then hits a JSONException and shows its
                    // generic toast.
                    e.printStackTrace()

                } finally {
                    urlConnection.disconnect()
                }

                // This string is handed to onPostExecute on the main thread.
                return stringBuilder.toString()
            }

            override fun onPostExecute(result: String) {
                dialog.dismiss()

                // Parsing happens after dismiss, so the spinner is gone before any toast or
                // navigation.
                mShowLoginDetail(result)

            }
        }

        val asyncTask = getJSONData()
        asyncTask.execute()

    }

    //---- METHOD FOR LOGIN RESPONSE---//
    protected fun mShowLoginDetail(response: String) {
        // Every value starts as "" and is overwritten only on the success branch. status has no
        // default because it is only read after being assigned.
        var message = ""
        var status: String
        var user_id = ""
        var name_profile = ""
        var balance = ""
        var aeps_balance = ""
        var email = ""
        var role = ""
        var money = ""
        var recharge = ""
        var pancard = ""
        var aeps = ""

        var company_name = ""
        var company_email = ""
        var company_address = ""
        var company_address_two = ""
        var support_number = ""
        var whatsapp_number = ""
        var company_logo = ""
        var website_url = ""
        var news = ""

        var comp_recharge = ""
        var comp_money = ""
        var comp_money2 = ""
        var comp_aeps = ""
        var comp_pan = ""
        var comp_bus = ""
        var comp_payout = ""
        try {
            val jsonObject = JSONObject(response)


            // message is optional and is used only as the toast on a non-success reply.
            if (jsonObject.has("message")) {

                message = jsonObject.getString("message")

            }

            // If the reply has no "status" key, nothing is shown or saved, and the method just
            // returns.
            if (jsonObject.has("status")) {

                status = jsonObject.getString("status")

                // The comparison ignores case, so "SUCCESS" also counts as success.
                if (status.equals("success", ignoreCase = true)) {

                    // getJSONObject and getString throw JSONException on a missing key. One absent
                    // field therefore aborts the whole method before saving, and nothing is stored
                    // partially.
                    val user_details = jsonObject.getJSONObject("user_details")

                    // status is reused: from here it holds status_id, and that is the value saved.
                    status = user_details.getString("status_id")
                    user_id = user_details.getString("user_id")
                    name_profile = user_details.getString("name")
                    balance = user_details.getString("balance")
                    aeps_balance = user_details.getString("aeps_balance")
                    email = user_details.getString("email")
                    role = user_details.getString("role")
                    money = user_details.getString("money")
                    recharge = user_details.getString("recharge")
                    pancard = user_details.getString("pancard")
                    aeps = user_details.getString("aeps")


                    val company_details = jsonObject.getJSONObject("company_details")

                    company_name = company_details.getString("company_name")
                    company_email = company_details.getString("company_email")
                    company_address = company_details.getString("company_address")
                    company_address_two = company_details.getString("company_address_two")
                    support_number = company_details.getString("support_number")
                    whatsapp_number = company_details.getString("whatsapp_number")
                    company_logo = company_details.getString("company_logo")
                    website_url = company_details.getString("website_url")
                    news = company_details.getString("news")

                    // company_details also has "recharge", "money" and "aeps" keys, so the comp_
                    // names keep them apart from the user_details values of the same keys.
                    comp_recharge = company_details.getString("recharge")
                    comp_money = company_details.getString("money")
                    comp_money2 = company_details.getString("money2")
                    comp_aeps = company_details.getString("aeps")
                    comp_pan = company_details.getString("pan")
                    comp_bus = company_details.getString("bus")
                    comp_payout = company_details.getString("payout")


                    // The banner array is stored as its JSON text through toString().
                    val array_company_banner = jsonObject.getJSONArray("company_banner")

                    // Every argument is a String, so the order must match mSaveUserData's
                    // parameter order; a swap would still compile and store values under the wrong
                    // names.
                    SharePrefManager.getInstance(this@Login).mSaveUserData(username, password, status, user_id, name_profile, balance,

                            aeps_balance,email,role,money,recharge,pancard,aeps, company_name, company_email, company_address, company_address_two, support_number, whatsapp_number, company_logo, website_url, news, comp_recharge, comp_money, comp_money2, comp_aeps, comp_pan, comp_bus, comp_payout, array_company_banner.toString())

                    // Navigation waits for the operator fetch, so Login stays open until it
                    // succeeds.
                    mGetOperators()

                } else {

                    // The server's message is preferred; the generic text covers an empty or
                    // absent message.
                    if (message != "") {

                        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()

                    } else {

                        Toast.makeText(applicationContext, "Something went wrong...", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: JSONException) {
            // Also reached when the background task returned "" or non-JSON text after a failed
            // request.
            e.printStackTrace()
            Toast.makeText(applicationContext, "Something went wrong...", Toast.LENGTH_SHORT).show()
        }


    }

    //---- METHOD FOR GET ALL OPERATORS AFTER SUCCESS LOGIN RESPONSE---//
    protected fun mGetOperators() {

        // Plain GET through Volley; both listeners run on the main thread, so they may show toasts
        // and start activities.
        val url = "http://api-host.example/api/v1/get-provider"

        val stringRequest = StringRequest(Request.Method.GET, url,
                Response.Listener { response ->
                    SharePrefManager.getInstance(this@Login).mSaveOperators(response)
                    val intent = Intent(this@Login, MainActivity::class.java)
                    startActivity(intent)
                    // finish() keeps back from returning to Login after a successful login.
                    finish()
                },
                Response.ErrorListener { error ->
                    Toast.makeText(this@Login, "Something went wrong", Toast.LENGTH_SHORT).show()
                })

        // Each call creates a new request queue rather than sharing one.
        val requestQueue = Volley.newRequestQueue(this@Login)
        requestQueue.add(stringRequest)


    }

    /**
     * Requests an OTP for the number with a GET carrying it as an encoded query parameter, using
     * the same task shape as login, then passes the reply to ShowForgotPasswordData.
     */
    private fun ForgotPasword(username: String) {

        @SuppressLint("StaticFieldLeak")
        class getJSONData : AsyncTask<String, String, String>() {

            lateinit var urlConnection: HttpURLConnection

            override fun onPreExecute() {
                super.onPreExecute()

                dialog = ProgressDialog(this@Login)
                dialog.setMessage("Please wait...")
                dialog.show()
                dialog.setCancelable(false)

            }

            override fun doInBackground(vararg args: String?): String {

                val stringBuilder = StringBuilder()
                try {
                    // The number is URL-encoded into the query, so characters like "+" or spaces
                    // cannot break the URL.
                    val url = URL("http://api-host.example/api/v1/forgot-password?number=${URLEncoder.encode(username, "UTF-8")}")
                    Log.e("sending data", "http://api-host.example/api/v1/forgot-password?number=$username")
                    urlConnection = url.openConnection() as HttpURLConnection
                    val inputStream = urlConnection.inputStream
                    val bufferedInputStream = BufferedInputStream(inputStream)
                    val inputStreamReader = InputStreamReader(bufferedInputStream)
                    val bufferedReader = BufferedReader(inputStreamReader)
                    var line: String? = ""
                    while (true) {
                        line = bufferedReader.readLine()
                        if (line == null) {
                            break
                        }
                        stringBuilder.append(line)
                    }
                } catch (e: Exception) {

                    e.printStackTrace()

                } finally {
                    urlConnection.disconnect()
                }

                return stringBuilder.toString()
            }

            override fun onPostExecute(result: String) {
                dialog.dismiss()

                // Parsing runs before the log, so the reset dialog or toast appears first.
                ShowForgotPasswordData(result)

                Log.e("forgot response",result)
            }
        }

        val asyncTask = getJSONData()
        asyncTask.execute()
    }

    /**
     * Reads status, otpid and message from the reply; status "1" opens the reset dialog, and any
     * other status shows message as a toast.
     */
    protected fun ShowForgotPasswordData(json: String) {
        var status = ""
        var message = ""

        // Cleared first so an otpid from an earlier attempt is never sent with a new reset.
        id = ""
        try {


            val jsonObject = JSONObject(json)

            // status and message are required, otpid is not. Trace {"status":"1"}: status becomes
            // "1", then getString("message") throws, the catch replaces message, and the dialog
            // still opens with id "".
            status = jsonObject.getString("status")
            if (jsonObject.has("otpid")) {

                id = jsonObject.getString("otpid")
            }
            message = jsonObject.getString("message")

        } catch (e: JSONException) {

            message = "Something went wrong please try again later"
            e.printStackTrace()

        }

        if (status.equals("1", ignoreCase = true)) {

            //Showing Custom alert
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The dialog views are reinflated on each success, so the view fields always point at
            // the newest dialog.
            val alertView = inflater.inflate(R.layout.custom_alert_forgot_password, null)
            button_submit = alertView.findViewById(R.id.button_submit)
            button_cancel = alertView.findViewById(R.id.button_cancel)

            edittext_otp = alertView.findViewById(R.id.edittext_otp)
            edittext_newpassword = alertView.findViewById(R.id.edittext_newpassword)
            edittext_confirmpassword = alertView.findViewById(R.id.edittext_confirmpassword)

            val builder = AlertDialog.Builder(this@Login)

            // Non-cancelable: only Cancel or a successful reset closes it.
            builder.setCancelable(false)
            builder.setView(alertView)

            alertDialog = builder.create()


            //Alert dialog button action
            button_cancel.setOnClickListener { alertDialog.dismiss() }


            // Empty checks run before the match check, so "Password not matching" appears only
            // when both fields are filled.
            button_submit.setOnClickListener {

                if (DetectConnection.checkInternetConnection(this@Login)) {

                    if (edittext_otp.text.toString() == "") {
                        Toast.makeText(this@Login, "Please enter OTP", Toast.LENGTH_SHORT).show()
                    } else if (edittext_newpassword.text.toString() == "") {
                        Toast.makeText(this@Login, "Please enter new password", Toast.LENGTH_SHORT).show()
                    } else if (edittext_confirmpassword.text.toString() == "") {
                        Toast.makeText(this@Login, "Please confirm your password", Toast.LENGTH_SHORT).show()
                    } else if (edittext_newpassword.text.toString() != edittext_confirmpassword.text.toString()) {
                        Toast.makeText(this@Login, "Password not matching", Toast.LENGTH_SHORT).show()
                    } else {

                        val otp = edittext_otp.text.toString()
                        val password = edittext_newpassword.text.toString()

                        // username is the field set when forgot password was tapped, and id comes
                        // from this reply.
                        SumitresetPassword(username, id, otp, password)

                    }
                }else{
                    Toast.makeText(applicationContext, "No Internet Connection", Toast.LENGTH_SHORT).show()
                }

            }
            alertDialog.show()

        } else {
            // Shows the server message, or the fallback text set in the catch.
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Posts mobile, otp, password and id as form fields to the reset endpoint, then reports the
     * result; success closes the reset dialog.
     */
    private fun SumitresetPassword(mobileno: String, id: String, otp: String, password: String) {

        @SuppressLint("StaticFieldLeak")
        class getJSONData : AsyncTask<String, String, String>() {

            lateinit var urlConnection: HttpURLConnection

            override fun onPreExecute() {
                super.onPreExecute()

                dialog = ProgressDialog(this@Login)
                dialog.setMessage("Please wait...")
                dialog.show()
                dialog.setCancelable(false)

            }

            override fun doInBackground(vararg args: String?): String {

                val stringBuilder = StringBuilder()
                try {
                    val url = URL("http://api-host.example/api/v1/forgot-password-store")
                    urlConnection = url.openConnection() as HttpURLConnection
                    urlConnection.doOutput = true
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    // Every value is URL-encoded separately, so reserved characters in the OTP or
                    // password stay inside their own field.
                    urlConnection.outputStream.use { it.write("mobile=${URLEncoder.encode(mobileno, "UTF-8")}&otp=${URLEncoder.encode(otp, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&id=${URLEncoder.encode(id, "UTF-8")}".toByteArray()) }
                    val inputStream = urlConnection.inputStream
                    val bufferedInputStream = BufferedInputStream(inputStream)
                    val inputStreamReader = InputStreamReader(bufferedInputStream)
                    val bufferedReader = BufferedReader(inputStreamReader)
                    var line: String? = ""
                    while (true) {
                        line = bufferedReader.readLine()
                        if (line == null) {
                            break
                        }
                        stringBuilder.append(line)
                    }
                } catch (e: Exception) {

                    e.printStackTrace()

                } finally {
                    urlConnection.disconnect()
                }

                return stringBuilder.toString()
            }

            override fun onPostExecute(result: String) {
                dialog.dismiss()

                Log.e("submit pass response", result)

                // Defaults to "", so an empty or unparseable reply falls to the failure toast.
                var status = ""

                try {


                    val jsonObject = JSONObject(result)

                    status = jsonObject.getString("status")

                } catch (e: JSONException) {

                    status = ""
                    e.printStackTrace()

                }


                // Exact comparison with "1". On any other status the reset dialog stays open, so
                // the user can correct the OTP and submit again.
                if (status == "1") {

                    alertDialog.dismiss()

                    Toast.makeText(this@Login, "password successfully reset use your new password for login", Toast.LENGTH_LONG).show()

                } else {
                    Toast.makeText(this@Login, "Something went wrong please try again later", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // Starts the task; the dialog appears from onPreExecute before the request runs.
        val asyncTask = getJSONData()
        asyncTask.execute()
    }
}
