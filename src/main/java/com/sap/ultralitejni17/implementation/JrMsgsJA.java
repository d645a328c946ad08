/*
 * Fills two parallel tables, one of SQL codes and one of Japanese message texts, and hands both to
 * JrMsgs, so slot i of one array goes with slot i of the other. loadErrMsgs allocates the arrays
 * and assigns them to JrMsgs._msgs and JrMsgs._codes before any entry is written. It then appends
 * 191 code and message pairs through one shared counter. The entries run in ascending code order
 * with no code repeated: negative errors come first, then positive codes from 100 to 200. Many
 * texts carry numbered markers from %1 to %4 for values that belong in the message.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLCode;

/**
 * Japanese error messages, paired with their SQL codes.
 */
public final class JrMsgsJA implements SQLCode {

    /*  *********************** S Q L C O D E   M E S S A G E S ****************************/
    static void loadErrMsgs() throws JniException {
        // Both locals start as null so they are definitely assigned after the try block; they only
        // hold arrays if allocation succeeded.
        String[] msgs = null;
        // C-style array syntax; it declares the same int[] type as the line above.
        int codes[] = null;
        // The running slot counter is kept in a one-element array. Every pair below reads index[0]
        // for the code and then post-increments it while storing the message, so it moves forward
        // exactly once per pair.
        int[] index = {0};
        try {
            // The length 191 must equal the number of pairs written below, which run from slot 0
            // to slot 190. One more pair without raising both lengths throws
            // ArrayIndexOutOfBoundsException at slot 191. One fewer leaves the last slot null in
            // msgs and 0 in codes.
            msgs = new String[191];
            // Allocated with the same length as msgs, so an index valid in one array is valid in
            // the other.
            codes = new int[191];
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError from either allocation is passed to JniException.outOfMemory()
            // rather than propagating as an Error.
            JniException.outOfMemory();
        }
        // Publishing happens before filling, so JrMsgs holds these very arrays and sees each entry
        // as it is written. Each call to loadErrMsgs gives JrMsgs a fresh pair of arrays in place
        // of the old ones.
        JrMsgs._msgs = msgs;
        // Assigned together with _msgs, so JrMsgs never holds a message array from one call paired
        // with a code array from another.
        JrMsgs._codes = codes;
        // The first pair goes into slot 0. Each pair sets the code first, using the current index,
        // and then the message with index[0]++. Swapping the two lines would put each code one
        // slot after its text, and the last code would fall outside the array.
        codes[index[0]] = -1740;
        // Markers such as %1 stand for values that are not part of the fixed text. Their numbers
        // tell them apart, so the same number can appear in any position in a sentence.
        msgs[index[0]++] = "暗号化 DLL %1 をロードできません: バージョンが一致しません";
        codes[index[0]] = -1625;
        msgs[index[0]++] = "Ultra Light データベース展開ファイルが無効です (コード: %1、ファイル: %2)";
        codes[index[0]] = -1506;
        msgs[index[0]++] = "照合 '%1' を認識できません。";
        codes[index[0]] = -1498;
        msgs[index[0]++] = "'%1' は認識できないプロパティです。";
        codes[index[0]] = -1497;
        // Here %2 appears before %1 in the text, so a marker's place in the sentence does not
        // follow its number.
        msgs[index[0]++] = "Mobile Link が値 '%2' の認証ステータス '%1' を返したため、同期に失敗しました。";
        codes[index[0]] = -1496;
        msgs[index[0]++] = "LOAD TABLE エラー: データファイルのロー %1 で無効なコンテンツが検出されました";
        codes[index[0]] = -1453;
        msgs[index[0]++] = "空間カラム '%1' はプライマリキーまたはユニークインデックスに含めることはできません";
        codes[index[0]] = -1444;
        msgs[index[0]++] = "SRID %1 から %2 への変換はサポートされていません。";
        codes[index[0]] = -1409;
        msgs[index[0]++] = "空間参照系が認識できません (%1)。";
        codes[index[0]] = -1382;
        msgs[index[0]++] = "ローの値が無効またはサポートされていないため、ダウンロードに失敗しました。";
        codes[index[0]] = -1328;
        msgs[index[0]++] = "テーブル '%1' をパブリケーション '%2' に含めるには同期する必要があります。";
        codes[index[0]] = -1315;
        // The \" escapes put literal double quotes around go inside the Java string; they are not
        // part of the message structure.
        msgs[index[0]++] = "スクリプトファイルの行の区切りに文デリミタ \"go\" がありません";
        codes[index[0]] = -1313;
        msgs[index[0]++] = "最大文字列長を超えました。";
        codes[index[0]] = -1305;
        msgs[index[0]++] = "Mobile Link 通信エラー: コード: %1、パラメータ: %2、システムコード: %3";
        codes[index[0]] = -1277;
        msgs[index[0]++] = "パラメータ '%1' に NULL は指定できません";
        codes[index[0]] = -1267;
        msgs[index[0]++] = "イベントパラメータ '%1' が見つかりません";
        codes[index[0]] = -1266;
        msgs[index[0]++] = "タイムアウトするまでに、キュー '%1' で通知がありませんでした";
        codes[index[0]] = -1265;
        msgs[index[0]++] = "'%1' という名前のイベントオブジェクトはすでに存在します";
        codes[index[0]] = -1264;
        msgs[index[0]++] = "イベントオブジェクト名 '%1' は無効です";
        codes[index[0]] = -1263;
        msgs[index[0]++] = "イベント通知キュー '%1' が見つかりません";
        codes[index[0]] = -1230;
        msgs[index[0]++] = "オープンカーソルが多すぎます";
        codes[index[0]] = -1224;
        msgs[index[0]++] = "同期プロファイル '%1' に無効なパラメータ '%2' があります";
        codes[index[0]] = -1223;
        msgs[index[0]++] = "同期プロファイル '%1' はすでに存在します";
        codes[index[0]] = -1217;
        msgs[index[0]++] = "同期プロファイル '%1' が見つかりません";
        codes[index[0]] = -1198;
        msgs[index[0]++] = "ユーザ '%1' はすでに存在します";
        codes[index[0]] = -1186;
        msgs[index[0]++] = "データベースページの検証は次のコードで失敗しました: %1";
        codes[index[0]] = -1185;
        // One of the few texts with three markers. The table and index come first, and the failure
        // code comes last as %3.
        msgs[index[0]++] = "テーブル %1、インデックス %2 のインデックスの検証は次のコードで失敗しました: %3";
        codes[index[0]] = -1138;
        msgs[index[0]++] = "ミラー '%1' がデータベース '%2' と一致しません。";
        codes[index[0]] = -1132;
        msgs[index[0]++] = "テーブル '%1' の最大ローサイズを超過します。";
        codes[index[0]] = -1118;
        msgs[index[0]++] = "前回のアップロードのステータスが不明の場合、Mobile Link リモート ID は変更できません。";
        codes[index[0]] = -1117;
        msgs[index[0]++] = "ローがデータベースのページサイズを超えているため、ローを格納できません。";
        codes[index[0]] = -1111;
        msgs[index[0]++] = "同期の情報が指定されていません";
        codes[index[0]] = -1110;
        msgs[index[0]++] = "同期がすでに進行中のため、Ultra Light は同期できません";
        codes[index[0]] = -1109;
        msgs[index[0]++] = "このデータベースはキー不使用の暗号化を使用するため、要求された操作を実行できません";
        codes[index[0]] = -1107;
        msgs[index[0]++] = "BLOB への参照が多すぎます";
        codes[index[0]] = -1106;
        msgs[index[0]++] = "オペレーションに指定されているパブリケーションが多すぎます";
        codes[index[0]] = -1104;
        msgs[index[0]++] = "データベースのユーザが多すぎます";
        codes[index[0]] = -1103;
        msgs[index[0]++] = "部分ダウンロードが見つかりませんでした";
        codes[index[0]] = -1102;
        msgs[index[0]++] = "ダウンロードをリトライできません。アップロードが完了していません";
        codes[index[0]] = -1101;
        msgs[index[0]++] = "カラム '%1' は、それを含んでいるテーブルのどのインデックスにも属していません";
        codes[index[0]] = -1100;
        msgs[index[0]++] = "操作が失敗しました。カラム '%1' のタイプがストリーミングをサポートしていません";
        codes[index[0]] = -1092;
        msgs[index[0]++] = "呼び出そうとしたメソッドは、お使いのアプリケーションでは使用できません。";
        codes[index[0]] = -1053;
        msgs[index[0]++] = "'%1' は '%2' に対して無効な値です。";
        codes[index[0]] = -1006;
        msgs[index[0]++] = "指定されたデータベースを開始できません。'%1' は有効なデータベースファイルではありません。";
        codes[index[0]] = -1005;
        msgs[index[0]++] = "指定されたデータベースを開始できません。'%1' は異なるバージョンのソフトウェアで作成されています。";
        codes[index[0]] = -1004;
        msgs[index[0]++] = "指定されたデータベースを開始できません。'%1' はデータベースではありません。";
        codes[index[0]] = -1002;
        msgs[index[0]++] = "オプション '%1' が認識されません";
        codes[index[0]] = -984;
        msgs[index[0]++] = "暗号化 DLL を初期化できませんでした: '%1'";
        codes[index[0]] = -975;
        msgs[index[0]++] = "'%1' のボリューム ID が不正です。";
        codes[index[0]] = -974;
        msgs[index[0]++] = "'%1' のファイル I/O に失敗しました。";
        codes[index[0]] = -973;
        msgs[index[0]++] = "文字列が長すぎます (%1)。";
        codes[index[0]] = -960;
        msgs[index[0]++] = "解凍エラー: %1";
        codes[index[0]] = -959;
        msgs[index[0]++] = "圧縮エラー: %1";
        codes[index[0]] = -956;
        msgs[index[0]++] = "同期の情報が不完全か無効です。'%1' を確認してください。";
        codes[index[0]] = -955;
        msgs[index[0]++] = "この接続はすでに存在します。";
        codes[index[0]] = -954;
        msgs[index[0]++] = "データベース '%1' が見つかりませんでした。";
        codes[index[0]] = -953;
        msgs[index[0]++] = "スキーマのアップグレードは現在有効ではありません。";
        codes[index[0]] = -952;
        msgs[index[0]++] = "最後の同期アップロードのステータスは不明です。";
        codes[index[0]] = -937;
        msgs[index[0]++] = "制約 '%1' への参照または操作が無効です。";
        codes[index[0]] = -934;
        // The database name is left unquoted here as %1, unlike most texts in this table, which
        // wrap names in quotes around the marker.
        msgs[index[0]++] = "指定されたデータベースを起動できません: データベース %1 を起動するにはサーバをアップグレードする必要があります。";
        codes[index[0]] = -929;
        msgs[index[0]++] = "制約 '%1' が見つかりません。";
        codes[index[0]] = -908;
        msgs[index[0]++] = "閉じられたオブジェクトに対する操作は無効です";
        codes[index[0]] = -895;
        msgs[index[0]++] = "暗号化エラー: %1";
        codes[index[0]] = -876;
        msgs[index[0]++] = "クライアントでメモリが不足しています。";
        codes[index[0]] = -873;
        msgs[index[0]++] = "%1 から複数の結果セットが返されました。";
        codes[index[0]] = -863;
        msgs[index[0]++] = "グループ化されたクエリに、複数の異なる集合関数が含まれています。";
        codes[index[0]] = -861;
        msgs[index[0]++] = "集約式 '%1' に複数のカラムが含まれ、その 1 つ以上が外部参照です。";
        codes[index[0]] = -857;
        msgs[index[0]++] = "Mobile Link サーバにエラーが発生したため同期に失敗しました: %1";
        codes[index[0]] = -853;
        msgs[index[0]++] = "カーソルが有効な状態にありません。";
        codes[index[0]] = -851;
        msgs[index[0]++] = "復号化エラー: %1";
        codes[index[0]] = -840;
        msgs[index[0]++] = "暗号化キーが不正であるか、見つかりません。";
        codes[index[0]] = -839;
        msgs[index[0]++] = "テーブル '%1' の既存のロー (ロー: %2) と競合しているため、ダウンロードに失敗しました";
        codes[index[0]] = -831;
        msgs[index[0]++] = "エイリアス '%1' の定義は、最初の参照前に記述する必要があります。";
        codes[index[0]] = -830;
        msgs[index[0]++] = "エイリアス '%1' がユニークではありません。";
        codes[index[0]] = -822;
        msgs[index[0]++] = "テーブル '%1' はすでにインクルードされています。";
        codes[index[0]] = -817;
        msgs[index[0]++] = "接続しているテンポラリテーブルが多すぎます。";
        codes[index[0]] = -816;
        msgs[index[0]++] = "指定されたデータベースファイルはすでに使用されています。";
        codes[index[0]] = -813;
        msgs[index[0]++] = "FOR UPDATE が READ ONLY カーソルに誤って指定されました";
        codes[index[0]] = -812;
        msgs[index[0]++] = "派生テーブル '%1' の SELECT リストに '%2' と一致する式がありません";
        codes[index[0]] = -794;
        msgs[index[0]++] = "同期サーバがアップロードのコミットに失敗しました。";
        codes[index[0]] = -771;
        msgs[index[0]++] = "イベント '%1' が見つかりません。";
        codes[index[0]] = -760;
        msgs[index[0]++] = "SQL の識別子が無効です。";
        codes[index[0]] = -749;
        msgs[index[0]++] = "Ultra Light では使用できない機能です。";
        codes[index[0]] = -739;
        msgs[index[0]++] = "db_init が呼び出されていないか db_init の呼び出しに失敗しました。";
        codes[index[0]] = -735;
        msgs[index[0]++] = "不正なパラメータです。";
        codes[index[0]] = -689;
        msgs[index[0]++] = "入力パラメータインデックスが範囲外です。";
        codes[index[0]] = -685;
        msgs[index[0]++] = "%1 のリソースガバナーが制限を超えています。";
        codes[index[0]] = -683;
        msgs[index[0]++] = "カーソル名 '%1' はすでに存在します。";
        codes[index[0]] = -678;
        msgs[index[0]++] = "インデックス名 '%1' があいまいです。";
        codes[index[0]] = -651;
        msgs[index[0]++] = "データベース '%1' の削除に失敗しました。";
        codes[index[0]] = -650;
        msgs[index[0]++] = "'%1' のインデックスの型の指定は不正です。";
        codes[index[0]] = -645;
        msgs[index[0]++] = "データベースの作成に失敗しました: %1";
        codes[index[0]] = -644;
        msgs[index[0]++] = "無効なデータベースページサイズです。";
        codes[index[0]] = -642;
        msgs[index[0]++] = "SQL 記述子名が正しくありません。";
        codes[index[0]] = -641;
        msgs[index[0]++] = "割り当てのエラー";
        codes[index[0]] = -640;
        msgs[index[0]++] = "記述子のインデックスが正しくありません。";
        codes[index[0]] = -638;
        msgs[index[0]++] = "文字列データの右側がトランケートされます。";
        codes[index[0]] = -628;
        msgs[index[0]++] = "ゼロで除算しようとしました。";
        codes[index[0]] = -624;
        msgs[index[0]++] = "式にサポートされていないデータ型があります。";
        codes[index[0]] = -621;
        // Another text whose markers appear as %2 then %1 in Japanese word order. A value meant
        // for the library name must therefore be passed as the second value.
        msgs[index[0]++] = "ダイナミックライブラリ '%2' に '%1' が見つかりませんでした。";
        codes[index[0]] = -620;
        msgs[index[0]++] = "ダイナミックライブラリ '%1' をロードできませんでした。";
        codes[index[0]] = -604;
        msgs[index[0]++] = "DB 領域が最大ファイルサイズに達しています。";
        codes[index[0]] = -602;
        msgs[index[0]++] = "ファイル '%1' にアクセスできません -- %2";
        // The codes jump from -602 to -309 here. The ascending order holds across the gap, so a
        // new code belongs at the position its value sorts to.
        codes[index[0]] = -309;
        msgs[index[0]++] = "メモリエラー -- トランザクションはロールバックされました。";
        codes[index[0]] = -305;
        msgs[index[0]++] = "I/O エラーです。%1 -- トランザクションはロールバックされました。";
        codes[index[0]] = -301;
        msgs[index[0]++] = "データベースの内部エラー %1 -- トランザクションはロールバックされました。";
        codes[index[0]] = -300;
        msgs[index[0]++] = "実行時 SQL エラーです -- %1";
        codes[index[0]] = -299;
        msgs[index[0]++] = "文の実行がユーザによって中断させられました。";
        codes[index[0]] = -298;
        msgs[index[0]++] = "アクティブなデータベース要求を 2 つ出そうとしました。";
        codes[index[0]] = -281;
        msgs[index[0]++] = "テーブル '%1' はパブリケーションを持っています。";
        codes[index[0]] = -280;
        msgs[index[0]++] = "パブリケーション '%1' が見つかりません。";
        codes[index[0]] = -251;
        msgs[index[0]++] = "テーブル '%2' の外部キー '%1' は、既存の外部キーと重複しています。";
        codes[index[0]] = -250;
        msgs[index[0]++] = "識別子 '%1' が長すぎます。";
        codes[index[0]] = -214;
        msgs[index[0]++] = "テーブルは使用されています。";
        codes[index[0]] = -210;
        msgs[index[0]++] = "'%2' のローは、ユーザ '%1' によってロックされています。";
        codes[index[0]] = -208;
        msgs[index[0]++] = "最後に読み込まれた後で、ローは更新されています。操作はキャンセルされました。";
        codes[index[0]] = -207;
        msgs[index[0]++] = "INSERT 文に指定した値の数が正しくありません。";
        codes[index[0]] = -201;
        msgs[index[0]++] = "オプション '%1' の設定が無効です。";
        codes[index[0]] = -200;
        msgs[index[0]++] = "オプション '%1' が無効です -- PUBLIC 設定がありません。";
        codes[index[0]] = -199;
        msgs[index[0]++] = "カーソルの INSERT/DELETE は、1 つのテーブルしか変更できません。";
        codes[index[0]] = -198;
        // This text uses %1, %2 and %3, naming a table, a foreign key and the referencing table.
        // All three values are needed for it to read fully.
        msgs[index[0]++] = "テーブル '%1' 内のローのプライマリキーがテーブル '%3' 内の外部キー '%2' によって参照されています。";
        codes[index[0]] = -197;
        msgs[index[0]++] = "カーソルの現在のローがありません。";
        codes[index[0]] = -196;
        msgs[index[0]++] = "テーブル '%2' のインデックス '%1' はユニークでなければなりません。";
        codes[index[0]] = -195;
        msgs[index[0]++] = "テーブル '%2' のカラム '%1' を NULL にすることはできません。";
        codes[index[0]] = -194;
        msgs[index[0]++] = "テーブル '%2' の外部キー '%1' に対応するプライマリキーの値がありません。";
        codes[index[0]] = -193;
        msgs[index[0]++] = "テーブル '%1' のプライマリキーがユニークではありません: プライマリキー値 ('%2')";
        codes[index[0]] = -190;
        msgs[index[0]++] = "式を更新できません。";
        codes[index[0]] = -187;
        msgs[index[0]++] = "不正なカーソル処理をしようとしました。";
        codes[index[0]] = -186;
        msgs[index[0]++] = "サブクエリは複数行を返すことはできません。";
        codes[index[0]] = -183;
        msgs[index[0]++] = "インデックス '%1' が見つかりません。";
        codes[index[0]] = -181;
        msgs[index[0]++] = "NULL に対して、インジケータ変数が用意されていません。";
        codes[index[0]] = -180;
        msgs[index[0]++] = "カーソルが開きません。";
        codes[index[0]] = -172;
        msgs[index[0]++] = "カーソルはすでに開いています。";
        codes[index[0]] = -170;
        msgs[index[0]++] = "カーソルが宣言されていません。";
        codes[index[0]] = -163;
        msgs[index[0]++] = "派生テーブル '%1' にはカラム %2 に対する名前がありません。";
        codes[index[0]] = -162;
        // The only text that reaches %4. It takes a source type, a target type, a column and a row
        // number, while its neighbour -157 takes just the first two.
        msgs[index[0]++] = "%1 を %2 に変換できません。データファイルのロー %4 のカラム '%3' に不正な値が指定されています";
        codes[index[0]] = -158;
        msgs[index[0]++] = "値 %1 は、対象先にとって大きすぎます。";
        codes[index[0]] = -157;
        msgs[index[0]++] = "%1 を %2 に変換できません。";
        codes[index[0]] = -156;
        msgs[index[0]++] = "'%1' 付近に無効な式があります。";
        codes[index[0]] = -155;
        msgs[index[0]++] = "無効なホスト変数です。";
        codes[index[0]] = -154;
        msgs[index[0]++] = "関数 '%1' のパラメータ数が誤りです。";
        codes[index[0]] = -153;
        msgs[index[0]++] = "UNION、INTERSECT、または EXCEPT の Select リストの長さが一致していません。";
        codes[index[0]] = -152;
        msgs[index[0]++] = "ORDER BY 句の指定が不正です。";
        codes[index[0]] = -151;
        msgs[index[0]++] = "SELECT リストの中にカラムが 2 つ以上指定されています";
        codes[index[0]] = -150;
        msgs[index[0]++] = "集合関数の使用が無効です。";
        codes[index[0]] = -149;
        msgs[index[0]++] = "'%1' に対する関数またはカラムの参照も GROUP BY 句に記述する必要があります。";
        codes[index[0]] = -148;
        msgs[index[0]++] = "関数 '%1' は不明です。";
        codes[index[0]] = -145;
        msgs[index[0]++] = "外部キー '%1' は見つかりません。";
        codes[index[0]] = -144;
        msgs[index[0]++] = "カラム '%1' が複数のテーブルで見つかったか、SELECT リストの中に 2 つ以上使用されています。相関名が必要です";
        codes[index[0]] = -143;
        msgs[index[0]++] = "カラム '%1' が見つかりません。";
        codes[index[0]] = -141;
        msgs[index[0]++] = "テーブル '%1' が見つかりません。";
        codes[index[0]] = -140;
        msgs[index[0]++] = "'%1' というユーザ ID はありません。";
        codes[index[0]] = -134;
        msgs[index[0]++] = "'%1' の機能は実装されていません。";
        codes[index[0]] = -132;
        msgs[index[0]++] = "SQL 文にエラーがあります。";
        codes[index[0]] = -131;
        // The three markers here are not wrapped in quotes, unlike the quoted %1 in most other
        // texts. Their values appear directly next to each other in the message.
        msgs[index[0]++] = "'%1' %2 %3 の近くに構文エラーがあります";
        codes[index[0]] = -130;
        msgs[index[0]++] = "文が無効です。";
        codes[index[0]] = -127;
        msgs[index[0]++] = "インデックスのカラムを変更することはできません。";
        codes[index[0]] = -126;
        msgs[index[0]++] = "テーブルに 2 つのプライマリキーを定義することはできません。";
        codes[index[0]] = -121;
        msgs[index[0]++] = "パーミッションがありません: %1";
        codes[index[0]] = -118;
        msgs[index[0]++] = "テーブル '%1' にはプライマリキーが定義されていません。";
        codes[index[0]] = -113;
        msgs[index[0]++] = "外部キーのカラム '%1' にプライマリキーと異なる定義があります。";
        codes[index[0]] = -112;
        msgs[index[0]++] = "テーブルにはすでにプライマリキーが定義されています。";
        codes[index[0]] = -111;
        msgs[index[0]++] = "インデックス名 '%1' はユニークではありません。";
        codes[index[0]] = -110;
        msgs[index[0]++] = "アイテム '%1' はすでに存在しています。";
        codes[index[0]] = -108;
        msgs[index[0]++] = "接続が見つかりません。";
        codes[index[0]] = -106;
        msgs[index[0]++] = "トランザクションログファイルを開けません -- %1";
        codes[index[0]] = -103;
        msgs[index[0]++] = "ユーザ ID またはパスワードが無効です。";
        codes[index[0]] = -102;
        msgs[index[0]++] = "データベースサーバに接続できる限界数を超えています。";
        codes[index[0]] = -101;
        msgs[index[0]++] = "データベースに接続されていません。";
        codes[index[0]] = -96;
        msgs[index[0]++] = "データベースサーバはすでに起動しています。";
        codes[index[0]] = -95;
        msgs[index[0]++] = "解析エラー: %1";
        codes[index[0]] = -87;
        msgs[index[0]++] = "サーバを起動するには、データベース名が必要です。";
        codes[index[0]] = -86;
        msgs[index[0]++] = "起動するのに必要なメモリが不足しています。";
        codes[index[0]] = -82;
        msgs[index[0]++] = "指定されたデータベースを起動できません: %1";
        codes[index[0]] = -78;
        msgs[index[0]++] = "%1 の途中で動的メモリが足りなくなりました";
        codes[index[0]] = -75;
        msgs[index[0]++] = "データベースの起動/停止の要求は拒否されました。";
        // The last negative code, -75, came just before this one, so this starts the positive part
        // of the table. Code 100 sits at slot 164, after the 164 negative entries in slots 0 to
        // 163.
        codes[index[0]] = 100;
        msgs[index[0]++] = "ローが見つかりません。";
        codes[index[0]] = 101;
        msgs[index[0]++] = "値がトランケートされました。";
        codes[index[0]] = 111;
        msgs[index[0]++] = "文を実行することができませんでした。";
        codes[index[0]] = 130;
        // The positive codes from here on follow the same pairing and ordering rules as the
        // negative ones above.
        msgs[index[0]++] = "ローが新しいスキーマフォーマットに変換されなかったため、ローは削除されました。";
        codes[index[0]] = 137;
        msgs[index[0]++] = "参照整合性を保つためにテーブル %1 からローが削除されました。";
        codes[index[0]] = 139;
        msgs[index[0]++] = "オプション '%1' が複数回指定されています";
        codes[index[0]] = 143;
        msgs[index[0]++] = "破損したページ (ページ '%1') の読み込みをリトライしています。";
        codes[index[0]] = 144;
        msgs[index[0]++] = "ミラーファイルには、これより高い checksum_level が必要です。";
        codes[index[0]] = 145;
        msgs[index[0]++] = "同じプライマリキーを持つ 2 つのローが、テーブル '%1' 用にダウンロードされています";
        codes[index[0]] = 146;
        msgs[index[0]++] = "イベント通知キュー '%1' が満杯なため、通知は破棄されました";
        codes[index[0]] = 147;
        msgs[index[0]++] = "キュー '%1' でイベント通知が失われました";
        codes[index[0]] = 148;
        msgs[index[0]++] = "イベント通知キュー '%1' に警告は見つかりません";
        codes[index[0]] = 150;
        msgs[index[0]++] = "同期するテーブルがデータベースに含まれていません。";
        codes[index[0]] = 151;
        msgs[index[0]++] = "Ultra Light の起動時にデータベースリカバリが実行されました";
        // The final pair lands in slot 190, the last slot of both arrays. This leaves index[0] at
        // 191, equal to the allocated length.
        codes[index[0]] = 200;
        // The text is a prefix plus %1, so the whole visible content after it comes from the value
        // supplied for %1.
        msgs[index[0]++] = "警告: %1";
    }

}
