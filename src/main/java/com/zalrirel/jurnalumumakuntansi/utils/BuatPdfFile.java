/*
 * Builds accounting reports as PDF files with iText and writes each one to the path given to the
 * constructor; saveNeraca, saveBukubesar and saveLabaRugi are the three reports. Every save method
 * runs the same sequence: make sure the folder exists, attach a PdfWriter to a FileOutputStream,
 * open the Document, add a centred header, add tables and totals, append the note and close. The
 * header is the business name, the address, the report title and the period text. The
 * constructor's strings and DBHelper are state shared by all three methods. saveBukubesar and
 * saveLabaRugi also query the SQLite kategori, debet and kredit tables to fill in references and
 * transactions. Errors are shown to the user as Toasts on the given Context and are not rethrown.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.DaftarTransaksiModel;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.model.LaporanLabarugiModel;
import com.zalrirel.jurnalumumakuntansi.model.LaporanNeracaModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Every save method writes to the same fileName, so calling two of them on one instance leaves
 * only the last report on disk, because the FileOutputStream truncates the file each time.
 */
public class BuatPdfFile {
    private Context context;
    private DBHelper dbHelper;
    /**
     * fileName is the full output path and folder is the directory created when it is missing. tgl
     * is printed under the title as the period, catatan is appended at the end as the note, and
     * namausaha and alamatusaha fill the header and the PDF author and creator metadata.
     */
    private String fileName,tgl,catatan,folder,namausaha,alamatusaha;

    /**
     * The DBHelper built here is the one saveLabaRugi queries through; saveBukubesar replaces it
     * with a new helper for each category it prints.
     */
    public BuatPdfFile(Context contextnya,String filenm,String foldr,String tanggal,String ctt,String nmusaha,String alamatsaha){
        context = contextnya;
        fileName = filenm;
        folder = foldr;
        tgl = tanggal;
        catatan = ctt;
        namausaha = nmusaha;
        alamatusaha = alamatsaha;
        dbHelper = new DBHelper(context);
    }
    /**
     * Renders the rows exactly as supplied: one four-column row per model entry, followed by
     * summed debit and credit totals and the note. The database is not touched. An empty list
     * still produces the header and a table holding only its column titles, with both totals at 0.
     */
    public void saveNeraca(final ArrayList<LaporanNeracaModel> data) {
        try {
            final File pdfCheck = new File(fileName);
            File destination = new File(folder);
            // String.valueOf(destination) is just the folder path, so this checks and creates that
            // same directory; mkdirs also creates missing parents, and its boolean result is
            // ignored.
            if (!new File(String.valueOf(destination)).exists())
                new File(String.valueOf(destination)).mkdirs();
            // A failed createNewFile only logs and shows a short Toast, then execution continues,
            // because the FileOutputStream below creates or truncates the file on its own and
            // throws FileNotFoundException if it cannot.
            if (!pdfCheck.exists()) {
                try {
                    pdfCheck.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("FileCreated", "filsesss");
                    Toast.makeText(context, context.getString(R.string.file_sudah_ada), Toast.LENGTH_SHORT).show();
                }
            }
            // The PdfWriter must be attached before open() or nothing is written. The no-argument
            // Document already uses A4, and setPageSize called after open() only affects the pages
            // that come after it.
            Document document = new Document();
            //membuat pdf
            PdfWriter.getInstance(document, new FileOutputStream(fileName));
            //buka dokumen
            document.open();
            // sesuaikan architecture A4 atau yg lain
            document.setPageSize(PageSize.A4);

            //Set PDF details
            document.addCreationDate();
            // The business name is stored as the PDF author and the address as the creator, so
            // both metadata fields come straight from the constructor strings.
            document.addAuthor(namausaha);
            document.addCreator(alamatusaha);

            //Warna desain pdf
            BaseColor colorAccent = new BaseColor(0, 0, 0, 68);
            new LineSeparator().setLineColor(colorAccent);
            // One BaseFont is shared by two sizes: 22pt for the four centred header lines and 20pt
            // (isifont) for the body text and the column titles.
            float fontSize = 22.0f;
            //atur font
            BaseFont fontName = BaseFont.createFont("Times-Roman", "UTF-8", BaseFont.EMBEDDED);

            //add title
            Font titlefont = new Font(fontName, fontSize, Font.NORMAL, BaseColor.BLACK);
            //add namausaha
            Chunk nmusaha = new Chunk(namausaha, titlefont);
            Paragraph nmusahaParagraph = new Paragraph(nmusaha);
            nmusahaParagraph.setAlignment(Element.ALIGN_CENTER);
            // The header order is fixed: business name, address, report title from resources, then
            // the tgl period string, each as its own centred paragraph.
            document.add(nmusahaParagraph);
            //add alamat
            Chunk alamat = new Chunk(alamatusaha, titlefont);
            Paragraph alamatParagraph = new Paragraph(alamat);
            alamatParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(alamatParagraph);
            //add title
            Chunk titlechunk = new Chunk(context.getString(R.string.neraca), titlefont);
            Paragraph p = new Paragraph(titlechunk);
            p.setAlignment(Element.ALIGN_CENTER);
            document.add(p);
            //add Tgl laporan
            Chunk tglChunk = new Chunk(tgl, titlefont);
            Paragraph tglParagraph = new Paragraph(tglChunk);
            tglParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(tglParagraph);

            //font isi
            Font isifont = new Font(fontName, 20.0f, Font.NORMAL, BaseColor.BLACK);
            // A paragraph holding only a newline in the body font is used as vertical space
            // between sections.
            document.add(new Paragraph(new Chunk("\n", isifont)));

            //set table
            PdfPTable table = new PdfPTable(4);
            // Only the column titles get isifont; the data cells below are built from a Phrase
            // with no font, so they use iText's default font and size.
            PdfPCell cellref = new PdfPCell(new Phrase(context.getString(R.string.ref), isifont));
            PdfPCell cellakun = new PdfPCell(new Phrase(context.getString(R.string.account), isifont));
            PdfPCell cellddebet = new PdfPCell(new Phrase(context.getString(R.string.debt), isifont));
            PdfPCell cellkredit = new PdfPCell(new Phrase(context.getString(R.string.credit), isifont));
            // PdfPTable fills its cells row by row and wraps after every fourth cell. Each item
            // must therefore add exactly four cells, in the order ref, account, debit, credit, or
            // every later column shifts.
            table.addCell(cellref);
            table.addCell(cellakun);
            table.addCell(cellddebet);
            table.addCell(cellkredit);
            //tampilkan berdasar item
            for (int i = 0; i < data.size(); i++) {
                //tampilkan ref akun
                String refakun = data.get(i).getRef();
                final PdfPCell rfakun = new PdfPCell(new Phrase(refakun));
                table.addCell(rfakun);
                //tampilkan nama akun
                String namaakun = data.get(i).getNama();
                final PdfPCell nmakun = new PdfPCell(new Phrase(namaakun));
                table.addCell(nmakun);
                //tampilkan debet
                int totaldebet = data.get(i).getDebit();
                // Amounts in the rows put a space between the currency string and the number
                // formatted by FormatData.formatRp, whereas the totals below join them with no
                // space.
                String txtdebet = context.getString(R.string.currency) + " " + FormatData.formatRp.format(totaldebet);
                final PdfPCell debet = new PdfPCell(new Phrase(txtdebet));
                table.addCell(debet);
                //tampilkan kredit
                int totalkredit = data.get(i).getKredit();
                String txtkredit = context.getString(R.string.currency) + " " + FormatData.formatRp.format(totalkredit);
                final PdfPCell kredit = new PdfPCell(new Phrase(txtkredit));
                table.addCell(kredit);
            }
            // The table is added only after all its rows are in, so the whole table is laid out in
            // one go.
            document.add(table);

            //hitung total debet dan kredit
            int totalDebet = 0,totalKredit = 0;
            // The totals are plain int sums that wrap silently on overflow. For example, rows with
            // debit 100000/0 and credit 0/100000 give totalDebet = 100000 and totalKredit =
            // 100000.
            for(int z = 0;z < data.size();z++){
                totalDebet += data.get(z).getDebit();
                totalKredit += data.get(z).getKredit();
            }
            //tampilkan total debet dan kredit
            document.add(new Paragraph(new Chunk("\n", isifont)));
            String txttotaldebet = context.getString(R.string.debt)+": "+context.getString(R.string.currency)+FormatData.formatRp.format(totalDebet);
            String txttotalkredit = context.getString(R.string.credit)+": "+context.getString(R.string.currency)+FormatData.formatRp.format(totalKredit);
            // catatan is joined as text, so a null note prints as the word "null".
            String txtcatatan = context.getString(R.string.note)+": "+catatan;

            document.add(new Paragraph(new Chunk(txttotaldebet,isifont)));
            document.add(new Paragraph(new Chunk(txttotalkredit,isifont)));
            document.add(new Paragraph(new Chunk(txtcatatan,isifont)));


            //tutup dokumen
            document.close();
            // The success Toast is shown only after close() returns, which is the step that
            // finishes writing the file.
            Toast.makeText(context, context.getString(R.string.file_sudah_dibuat), Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            // FileNotFoundException has to be caught before IOException because it is a subclass.
            // Each handler prints the stack trace and shows the exception message as a long Toast,
            // so the caller gets no signal that saving failed.
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (DocumentException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For each category in data, prints a heading, then a four-column table of that category's
     * debet and kredit transactions whose date column contains filter_tanggal, then that
     * category's debit and credit subtotals. The note is printed once after the last category. The
     * rows come from the database and not from the list.
     */
    public void saveBukubesar(final ArrayList<KategoriModel> data,String filter_tanggal) {
        try {
            final File pdfCheck = new File(fileName);
            File destination = new File(folder);
            if (!new File(String.valueOf(destination)).exists())
                new File(String.valueOf(destination)).mkdirs();
            if (!pdfCheck.exists()) {
                try {
                    pdfCheck.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("FileCreated", "filsesss");
                    Toast.makeText(context, context.getString(R.string.file_sudah_ada), Toast.LENGTH_SHORT).show();
                }
            }
            // The document setup up to the body font matches saveNeraca; only the title resource
            // differs.
            Document document = new Document();
            //membuat pdf
            PdfWriter.getInstance(document, new FileOutputStream(fileName));
            //buka dokumen
            document.open();
            // sesuaikan architecture A4 atau yg lain
            document.setPageSize(PageSize.A4);

            //Set PDF details
            document.addCreationDate();
            document.addAuthor(namausaha);
            document.addCreator(alamatusaha);

            //Warna desain pdf
            BaseColor colorAccent = new BaseColor(0, 0, 0, 68);
            new LineSeparator().setLineColor(colorAccent);
            float fontSize = 22.0f;
            //atur font
            BaseFont fontName = BaseFont.createFont("Times-Roman", "UTF-8", BaseFont.EMBEDDED);

            //add title
            Font titlefont = new Font(fontName, fontSize, Font.NORMAL, BaseColor.BLACK);
            //add namausaha
            Chunk nmusaha = new Chunk(namausaha, titlefont);
            Paragraph nmusahaParagraph = new Paragraph(nmusaha);
            nmusahaParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(nmusahaParagraph);
            //add alamat
            Chunk alamat = new Chunk(alamatusaha, titlefont);
            Paragraph alamatParagraph = new Paragraph(alamat);
            alamatParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(alamatParagraph);
            //add title
            Chunk titlechunk = new Chunk(context.getString(R.string.buku_besar), titlefont);
            Paragraph p = new Paragraph(titlechunk);
            p.setAlignment(Element.ALIGN_CENTER);
            document.add(p);
            //add Tgl laporan
            Chunk tglChunk = new Chunk(tgl, titlefont);
            Paragraph tglParagraph = new Paragraph(tglChunk);
            tglParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(tglParagraph);

            //font isi
            Font isifont = new Font(fontName, 20.0f, Font.NORMAL, BaseColor.BLACK);
            document.add(new Paragraph(new Chunk("\n", isifont)));
                //tampilkan berdasarkan kategori
                for (int h = 0; h < data.size(); h++) {
                    String namaakun = data.get(h).getNama();
                    String ref_kategori = data.get(h).getRef();
                    // The heading is the category name followed by its reference in parentheses,
                    // for example "Kas (101)" when getNama() is Kas and getRef() is 101.
                    document.add(new Paragraph(new Chunk(namaakun + " (" + ref_kategori + ")", isifont)));
                    //set table
                    PdfPTable[] table = new PdfPTable[data.size()];
                    table[h] = new PdfPTable(4);
                    PdfPCell[] cellTanggal = new PdfPCell[data.size()];
                    PdfPCell[] celldebet = new PdfPCell[data.size()];
                    PdfPCell[] cellkredit = new PdfPCell[data.size()];
                    PdfPCell[] catatan = new PdfPCell[data.size()];

                    // The title row is added first so that every transaction row that follows
                    // lines up in its four columns.
                    cellTanggal[h] = new PdfPCell(new Phrase(context.getString(R.string.date), isifont));
                    celldebet[h] = new PdfPCell(new Phrase(context.getString(R.string.debt), isifont));
                    cellkredit[h] = new PdfPCell(new Phrase(context.getString(R.string.credit), isifont));
                    catatan[h] = new PdfPCell(new Phrase(context.getString(R.string.note), isifont));
                    table[h].addCell(cellTanggal[h]);
                    table[h].addCell(celldebet[h]);
                    table[h].addCell(cellkredit[h]);
                    table[h].addCell(catatan[h]);

                    //sorting item data
                    ArrayList hasil_array = new ArrayList();
                    {
                        // A new DBHelper is needed on each pass because the one used for the
                        // previous category is closed at the end of this block.
                        dbHelper = new DBHelper(context);
                        SQLiteDatabase db = dbHelper.getReadableDatabase();
                        //ambil data berdasar di kategori tersebut pada debet
                        ArrayList<DaftarTransaksiModel> arrayListHapus = new ArrayList<DaftarTransaksiModel>();
                        // The category id is placed directly in the SQL text, while filter_tanggal
                        // is bound as a LIKE parameter wrapped in % on both sides. The filter
                        // therefore matches when it appears anywhere in tanggal_debet, so a
                        // year-month prefix selects that whole month.
                        Cursor c1 = db.rawQuery("SELECT * FROM debet WHERE idkategori_debet=" + data.get(h).getId() + " AND tanggal_debet LIKE ? ORDER BY tanggal_debet DESC;", new String[]{"%" + filter_tanggal + "%"});
                        while (c1.moveToNext()) {
                            // SELECT * is read by position, so this depends on the debet table's
                            // column order: id, date, description, category id, amount, then a
                            // sixth text column.
                            int id = c1.getInt(0);
                            String tangal = c1.getString(1);
                            String keterangan = c1.getString(2);
                            int idkategori = c1.getInt(3);
                            int nominal = c1.getInt(4);
                            String tgltrkhir = c1.getString(5);

                            // This runs one extra kategori query per transaction row.
                            Cursor c = db.rawQuery("SELECT * FROM kategori WHERE id_kategori=" + idkategori + ";", null);
                            //jika idkategori tidak ada dalam database, pakai nilai bawaan
                            String refnya = "";
                            String kategorinya = "";
                            String iconnya = "faw-wallet";
                            // When the category id is missing from kategori, the defaults stand:
                            // empty ref and name, and the faw-wallet icon. Columns 1, 2 and 5 are
                            // again read by position.
                            if (c.getCount() != 0) {
                                c.moveToFirst();
                                kategorinya = c.getString(1);
                                refnya = c.getString(2);
                                iconnya = c.getString(5);
                            }
                            c.close();

                            // A debet row puts its amount in the debit slot and 0 in the credit
                            // slot, and joins the date and the description with a single space.
                            arrayListHapus.add(new DaftarTransaksiModel(id, "debet", refnya, kategorinya, nominal,0, tangal + " " + keterangan, iconnya, tgltrkhir));
                        }
                        //ambil data berdasar di kategori tersebut pada kredit
                        Cursor c2 = db.rawQuery("SELECT * FROM kredit WHERE idkategori_kredit=" + data.get(h).getId() + " AND tanggal_kredit LIKE ? ORDER BY tanggal_kredit DESC;", new String[]{"%" + filter_tanggal + "%"});
                        // Mirrors the debet loop for the kredit table, with the same positional
                        // columns and the same kategori fallback.
                        while (c2.moveToNext()) {
                            int id = c2.getInt(0);
                            String tangal = c2.getString(1);
                            String keterangan = c2.getString(2);
                            int idkategori = c2.getInt(3);
                            int nominal = c2.getInt(4);
                            String tgltrkhir = c2.getString(5);

                            Cursor c = db.rawQuery("SELECT * FROM kategori WHERE id_kategori=" + idkategori + ";", null);
                            //jika idkategori tidak ada dalam database, pakai nilai bawaan
                            String refnya = "";
                            String kategorinya = "";
                            String iconnya = "faw-wallet";
                            if (c.getCount() != 0) {
                                c.moveToFirst();
                                kategorinya = c.getString(1);
                                refnya = c.getString(2);
                                iconnya = c.getString(5);
                            }
                            c.close();
                            arrayListHapus.add(new DaftarTransaksiModel(id, "kredit", refnya, kategorinya, 0 , nominal, tangal + " " + keterangan, iconnya, tgltrkhir));
                        }
                        // Both result cursors stay open until both loops have finished. The helper
                        // is then closed, which is why the next category creates a new one.
                        c2.close();
                        c1.close();
                        dbHelper.close();
                        //sorting dan masukkan pada arraylist lagi
                        Collections.sort(arrayListHapus, new Comparator<DaftarTransaksiModel>() {
                            // The merged list is sorted ascending by plain string comparison,
                            // which is chronological when getTanggal() starts with yyyy-mm-dd.
                            // Collections.sort is stable, so when two values are equal the debet
                            // entries, added first, stay ahead of the kredit entries. The DESC
                            // ordering in the queries is overridden here.
                            public int compare(DaftarTransaksiModel obj1, DaftarTransaksiModel obj2) {
                                // ## Ascending order
                                return obj1.getTanggal().compareTo(obj2.getTanggal()); // To compare string values
                            }
                        });
                        //masukkan pada array yang ditampilkan
                        for (int a = 0; a < arrayListHapus.size(); a++) {
                            // Each sorted entry is copied field by field into hasil_array. That
                            // list is a raw ArrayList, which is why every read below casts to
                            // DaftarTransaksiModel.
                            int idduanyaa = arrayListHapus.get(a).getId();
                            String tipeduanyaa = arrayListHapus.get(a).getTipe();
                            String tglduanyaa = arrayListHapus.get(a).getTanggal();
                            String refduanyaa = arrayListHapus.get(a).getRef();
                            String judulduanyaa = arrayListHapus.get(a).getKategori();
                            int debetduanyaa = arrayListHapus.get(a).getDebet();
                            int kreditduanyaa = arrayListHapus.get(a).getKredit();
                            String iconduanyaa = arrayListHapus.get(a).getIcon();
                            String ketduanyaa = arrayListHapus.get(a).getKeterangan();
                            hasil_array.add(new DaftarTransaksiModel(idduanyaa, tipeduanyaa, refduanyaa, judulduanyaa, debetduanyaa, kreditduanyaa, tglduanyaa, iconduanyaa, ketduanyaa));
                        }
                    }


                        //tampilkan berdasar item
                        for (int i = 0; i < hasil_array.size(); i++) {
                            //mengubah format yyyy-mm-dd ke dd/mm/yyyy
                            String tglTampilkan = ((DaftarTransaksiModel) hasil_array.get(i)).getTanggal().substring(8, 10) + "/"
                                    + ((DaftarTransaksiModel) hasil_array.get(i)).getTanggal().substring(5, 7) + "/"
                                    + ((DaftarTransaksiModel) hasil_array.get(i)).getTanggal().substring(0, 4) + " ";
                            //tampilkan pada tabel
                            cellTanggal[h] = new PdfPCell(new Phrase(tglTampilkan));
                            // The substrings above turn the first ten characters of getTanggal()
                            // from yyyy-mm-dd into dd/mm/yyyy. A value shorter than ten characters
                            // throws StringIndexOutOfBoundsException, which is a runtime exception
                            // and is not caught by any of the handlers below.
                            table[h].addCell(cellTanggal[h]);

                            //tampilkan debit
                            String tampildebit = context.getString(R.string.currency) + FormatData.formatRp.format(((DaftarTransaksiModel) hasil_array.get(i)).getDebet());

                            //tampilkan pada tabel
                            celldebet[h] = new PdfPCell(new Phrase(tampildebit));
                            // The currency string and the formatted number are joined without a
                            // space here, unlike the rows in saveNeraca.
                            table[h].addCell(celldebet[h]);

                            //tampilkan kredit
                            String hasilKreditDipakai = context.getString(R.string.currency) + FormatData.formatRp.format(((DaftarTransaksiModel) hasil_array.get(i)).getKredit());

                            //tampilkan pada tabel
                            cellkredit[h] = new PdfPCell(new Phrase(hasilKreditDipakai));
                            table[h].addCell(cellkredit[h]);

                            //tampilkan catatan
                            String hasilCatatanDipakai = ((DaftarTransaksiModel) hasil_array.get(i)).getKeterangan();

                            //tampilkan pada tabel
                            catatan[h] = new PdfPCell(new Phrase(hasilCatatanDipakai));
                            // Each transaction adds exactly four cells (date, debit, credit,
                            // description), which keeps the rows aligned with the title row.
                            table[h].addCell(catatan[h]);
                        }
                    //tampilkan table semua
                    document.add(table[h]);

                    //hitung total debet dan kredit
                    int totalDebetPerItem = 0,totalKreditPerItem = 0;
                    // The subtotals are recomputed from hasil_array for this category only. For
                    // example, a debet of 50000 and a kredit of 20000 give 50000 and 20000; the
                    // two are never netted against each other.
                    for(int y = 0;y < hasil_array.size();y++){
                        totalDebetPerItem += ((DaftarTransaksiModel) hasil_array.get(y)).getDebet();
                        totalKreditPerItem += ((DaftarTransaksiModel) hasil_array.get(y)).getKredit();
                    }
                    //tampilkan total debet dan kredit
                    String txttotaldebet = context.getString(R.string.debt)+": "+context.getString(R.string.currency)+FormatData.formatRp.format(totalDebetPerItem);
                    String txttotalkredit = context.getString(R.string.credit)+": "+context.getString(R.string.currency)+FormatData.formatRp.format(totalKreditPerItem);
                    document.add(new Paragraph(new Chunk(txttotaldebet,isifont)));
                    document.add(new Paragraph(new Chunk(txttotalkredit,isifont)));
                    // A blank paragraph separates this category's subtotals from the next
                    // category's heading.
                    document.add(new Paragraph(new Chunk("\n", isifont)));
                }//tutup data for

                //tampilkan catatan
                String txtcatatan = context.getString(R.string.note)+": "+catatan;
                document.add(new Paragraph(new Chunk(txtcatatan,isifont)));


            //tutup dokumen
            document.close();


            // The success Toast appears only after every category has been written and the
            // document closed.
            Toast.makeText(context, context.getString(R.string.file_sudah_dibuat), Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (DocumentException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prints two three-column tables (ref, account, total): first pemasukan, then pengeluaran.
     * Each table is followed by its summed total, and the report ends with the difference between
     * the two totals and the note. The references come from kategori and the names and amounts
     * come from the models.
     */
    public void saveLabaRugi(final ArrayList<LaporanLabarugiModel> pengeluaran,final ArrayList<LaporanLabarugiModel> pemasukan,int totalLaba) {
        try {
            final File pdfCheck = new File(fileName);
            File destination = new File(folder);
            if (!new File(String.valueOf(destination)).exists())
                new File(String.valueOf(destination)).mkdirs();
            if (!pdfCheck.exists()) {
                try {
                    pdfCheck.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("FileCreated", "filsesss");
                    Toast.makeText(context, context.getString(R.string.file_sudah_ada), Toast.LENGTH_SHORT).show();
                }
            }
            Document document = new Document();
            //membuat pdf
            PdfWriter.getInstance(document, new FileOutputStream(fileName));
            //buka dokumen
            document.open();
            // sesuaikan architecture A4 atau yg lain
            document.setPageSize(PageSize.A4);

            //Set PDF details
            document.addCreationDate();
            document.addAuthor(namausaha);
            document.addCreator(alamatusaha);

            //Warna desain pdf
            BaseColor colorAccent = new BaseColor(0, 0, 0, 68);
            new LineSeparator().setLineColor(colorAccent);
            float fontSize = 22.0f;
            //atur font
            BaseFont fontName = BaseFont.createFont("Times-Roman", "UTF-8", BaseFont.EMBEDDED);

            //add title
            Font titlefont = new Font(fontName, fontSize, Font.NORMAL, BaseColor.BLACK);
            //add namausaha
            Chunk nmusaha = new Chunk(namausaha, titlefont);
            Paragraph nmusahaParagraph = new Paragraph(nmusaha);
            nmusahaParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(nmusahaParagraph);
            //add alamat
            Chunk alamat = new Chunk(alamatusaha, titlefont);
            Paragraph alamatParagraph = new Paragraph(alamat);
            alamatParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(alamatParagraph);
            //add title
            Chunk titlechunk = new Chunk(context.getString(R.string.laba_rugi), titlefont);
            Paragraph p = new Paragraph(titlechunk);
            p.setAlignment(Element.ALIGN_CENTER);
            document.add(p);
            //add Tgl laporan
            Chunk tglChunk = new Chunk(tgl, titlefont);
            Paragraph tglParagraph = new Paragraph(tglChunk);
            tglParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(tglParagraph);

            //font isi
            Font isifont = new Font(fontName, 20.0f, Font.NORMAL, BaseColor.BLACK);
            document.add(new Paragraph(new Chunk("\n", isifont)));

            // The income section heading comes first, so pemasukan is printed before pengeluaran,
            // regardless of the order of the method's parameters.
            document.add(new Paragraph(new Chunk(context.getString(R.string.operating_revenue), isifont)));

            //set table
            PdfPTable table = new PdfPTable(3);
            PdfPCell cellref = new PdfPCell(new Phrase(context.getString(R.string.ref), isifont));
            PdfPCell cellakun = new PdfPCell(new Phrase(context.getString(R.string.account), isifont));
            PdfPCell cellMaster_total = new PdfPCell(new Phrase(context.getString(R.string.total), isifont));
            table.addCell(cellref);
            table.addCell(cellakun);
            table.addCell(cellMaster_total);
            //tampilkan berdasar item
            for (int i = 0; i < pemasukan.size(); i++) {
                //cari ref dan nama akun
                String nama_akun = "";
                String ref_akun = "";
                {
                    // This uses the dbHelper field created in the constructor and runs one
                    // ref_kategori query for each item. When the id is not found, the ref cell
                    // stays an empty string.
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    // One query per item, with the id placed directly in the SQL text.
                    Cursor c = db.rawQuery("SELECT ref_kategori FROM kategori WHERE id_kategori=" + pemasukan.get(i).getIdkategori() + ";", null);
                    //jika idkategori tidak ada dalam database, ref dibiarkan kosong
                    if (c.getCount() != 0) {
                        c.moveToFirst();
                        ref_akun = c.getString(0);
                    }
                    c.close();
                }
                // The account name comes from the model, not from kategori, so only the reference
                // column depends on the database lookup.
                nama_akun = pemasukan.get(i).getNama();

                //tampilkan ref akun
                final PdfPCell rfakun = new PdfPCell(new Phrase(ref_akun));
                table.addCell(rfakun);
                //tampilkan nama akun
                final PdfPCell nmakun = new PdfPCell(new Phrase(nama_akun));
                table.addCell(nmakun);
                //tampilkan total
                int totalnya = pemasukan.get(i).getTotal();
                String txtdebet = context.getString(R.string.currency) + " " + FormatData.formatRp.format(totalnya);
                final PdfPCell debet = new PdfPCell(new Phrase(txtdebet));
                // Each item adds exactly three cells, matching the three column titles of this
                // table.
                table.addCell(debet);
            }
            document.add(table);

            //hitung total pemasukan
            int totalPemasukan = 0;
            // totalPemasukan is an int sum of getTotal() over the income items and is 0 when the
            // list is empty.
            for(int i = 0;i < pemasukan.size();i++){
                totalPemasukan += pemasukan.get(i).getTotal();
            }
            //tampilkan total pemasukan
            document.add(new Paragraph(new Chunk("\n", isifont)));
            String txttotal = context.getString(R.string.total)+": "+context.getString(R.string.currency)+FormatData.formatRp.format(totalPemasukan);
            document.add(new Paragraph(new Chunk(txttotal,isifont)));
            document.add(new Paragraph(new Chunk("\n", isifont)));

            //tampilkan pengeluaran
            document.add(new Paragraph(new Chunk("\n", isifont)));
            // The expense section repeats the income layout with its own table, so the two
            // sections keep separate column titles and totals.
            document.add(new Paragraph(new Chunk(context.getString(R.string.operating_expenses), isifont)));
            //set tabel pengeluaran
            PdfPTable tbPengeluaran = new PdfPTable(3);
            PdfPCell cellrefPengeluaran = new PdfPCell(new Phrase(context.getString(R.string.ref), isifont));
            PdfPCell cellakunPengeluaran = new PdfPCell(new Phrase(context.getString(R.string.account), isifont));
            PdfPCell cellMaster_totalPengeluaran = new PdfPCell(new Phrase(context.getString(R.string.total), isifont));
            tbPengeluaran.addCell(cellrefPengeluaran);
            tbPengeluaran.addCell(cellakunPengeluaran);
            tbPengeluaran.addCell(cellMaster_totalPengeluaran);
            //tampilkan berdasar item pengeluaran
            for (int i = 0; i < pengeluaran.size(); i++) {
                //cari ref dan nama akun
                String nama_akun = "";
                String ref_akun = "";
                {
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    // This is the same per-item reference lookup as for income, keyed by the
                    // expense item's category id.
                    Cursor c = db.rawQuery("SELECT ref_kategori FROM kategori WHERE id_kategori=" + pengeluaran.get(i).getIdkategori() + ";", null);
                    //jika idkategori tidak ada dalam database, ref dibiarkan kosong
                    if (c.getCount() != 0) {
                        c.moveToFirst();
                        ref_akun = c.getString(0);
                    }
                    c.close();
                }
                nama_akun = pengeluaran.get(i).getNama();

                //tampilkan ref akun
                final PdfPCell rfakunpengeluaran = new PdfPCell(new Phrase(ref_akun));
                tbPengeluaran.addCell(rfakunpengeluaran);
                //tampilkan nama akun
                final PdfPCell nmakunpengeluaran = new PdfPCell(new Phrase(nama_akun));
                tbPengeluaran.addCell(nmakunpengeluaran);
                //tampilkan total
                int totalnyapengeluaran = pengeluaran.get(i).getTotal();
                String txtdebetpengeluaran = context.getString(R.string.currency) + " " + FormatData.formatRp.format(totalnyapengeluaran);
                final PdfPCell debetpengeluaran = new PdfPCell(new Phrase(txtdebetpengeluaran));
                tbPengeluaran.addCell(debetpengeluaran);
            }
            document.add(tbPengeluaran);
            //hitung total pengeluaran
            int totalPengeluaran = 0;
            // totalPengeluaran is the int sum of the expense totals and is 0 for an empty list.
            for(int i = 0;i < pengeluaran.size();i++){
                totalPengeluaran += pengeluaran.get(i).getTotal();
            }
            //tampilkan total pengeluaran
            document.add(new Paragraph(new Chunk("\n", isifont)));
            String txttotalpengeluaran = context.getString(R.string.total)+": "+context.getString(R.string.currency)+FormatData.formatRp.format(totalPengeluaran);
            document.add(new Paragraph(new Chunk(txttotalpengeluaran,isifont)));
            document.add(new Paragraph(new Chunk("\n", isifont)));

            //tampilkan labarugi
            document.add(new Paragraph(new Chunk("\n", isifont)));
            //add laba bersih
            String catatanLaba= context.getString(R.string.net_profit)+": "+ FormatData.formatRp.format(totalPemasukan-totalPengeluaran);
            // The net figure is income minus expense and is printed without the currency string.
            // For example, income 500000 and expenses 200000 give 300000, and expenses above
            // income give a negative number.
            document.add(new Paragraph(new Chunk(catatanLaba, isifont)));

            //add catatan
            String txt_catatan = context.getString(R.string.note)+": "+catatan;
            // The note closes the report, after the net figure.
            document.add(new Paragraph(new Chunk(txt_catatan, isifont)));
            //tutup dokumen
            document.close();
            // The success Toast is shown only after close() has finished the file.
            Toast.makeText(context, context.getString(R.string.file_sudah_dibuat), Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (DocumentException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void protect(){

    }
}
