/*
 * Lets the user pick which server environment HostConfig uses, then relaunches the app. On create,
 * the stored environment number checks its matching radio button. Each radio click that leaves a
 * button checked passes that button's number to HostConfig.environment.select at once, before the
 * user confirms. Confirm deletes the "image" folder under the app's external files directory,
 * finishes this screen and starts MainTabActivity in a fresh task.
 */
package cn.bravelix.perofficial.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton

import androidx.appcompat.app.AppCompatActivity

import com.sina.licaishi.R
import com.pelrezo.framework.network.httpserver.HostConfig

import java.io.File

class HostConfigActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_host_config)

        // 0 = production, 1 = simulation, 2 = test
        when (HostConfig.environment.current()) {
            // Any value other than 1 or 2 falls to the else branch, so one button is still checked
            // if the stored number is unexpected.
            2 -> findViewById<RadioButton>(R.id.radio_test).isChecked = true
            1 -> findViewById<RadioButton>(R.id.radio_simulation).isChecked = true
            else -> findViewById<RadioButton>(R.id.radio_production).isChecked = true
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<Button>(R.id.btnConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                deleteImageDir()
                finish()
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
                // MainTabActivity becomes the only screen, with nothing left to go back to.
                startActivity(Intent(this@HostConfigActivity, MainTabActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        })
    }

    fun onRadioButtonClicked(view: View) {
        if (view is RadioButton) {
            val checked = view.isChecked
            when (view.id) {
                // select runs only for the button that became checked, so one click leads to one
                // select call.
                R.id.radio_test -> if (checked) HostConfig.environment.select(2)
                R.id.radio_simulation -> if (checked) HostConfig.environment.select(1)
                R.id.radio_production -> if (checked) HostConfig.environment.select(0)
            }
        }
    }

    private fun deleteImageDir() {
        File(applicationContext.getExternalFilesDir(null), "image").apply {
            // The exists check makes confirming harmless when the folder was never created.
            if (exists()) {
                deleteRecursively()
            }
        }
    }

}
