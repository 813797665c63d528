package com.IxmeLin.fathalqoribterjemah;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher. Lists the book's chapters, one row per index of Pdf_sampleFragment. Tapping a row
 * shows that chapter on the back stack; the list shows again once the back stack is empty.
 */
public class MainActivity extends AppCompatActivity {

    private ListView chapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        chapters = findViewById(R.id.chapters);
        chapters.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.chapters)));
        chapters.setOnItemClickListener((parent, view, position, id) -> showChapter(position));
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
        onBackStackChanged();
    }

    private void showChapter(int index) {
        Bundle arguments = new Bundle();
        arguments.putInt("key", index);
        Pdf_sampleFragment fragment = new Pdf_sampleFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** While a chapter shows, the list is gone and the action bar shows the up arrow. */
    private void onBackStackChanged() {
        boolean chapterShown = getSupportFragmentManager().getBackStackEntryCount() > 0;
        chapters.setVisibility(chapterShown ? View.GONE : View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(chapterShown);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.about) {
            startActivity(new Intent(this, aboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
